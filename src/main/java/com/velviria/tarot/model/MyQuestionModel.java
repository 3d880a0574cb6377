/*
 * Response model for one page of the user's paid questions, each with its text, ask time and
 * status.
 */
package com.velviria.tarot.model;

import java.util.List;

/** The user's paid questions, one page: data.list. */
public class MyQuestionModel {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String ask;
            public long ask_timestamp;
            public int status;
        }
    }
}
