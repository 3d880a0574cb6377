/*
 * Response model for one page of feed questions, each with an id, its text, the ask time and a
 * status.
 */
package com.velviria.tarot.model;

import java.util.List;

/** A page of the tarot question feed. */
public class TarotQuestionModel {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public String ask;
            public long ask_time;
            public int status;
        }
    }
}
