package com.velviria.tarot.model;

import java.util.List;

/** Answer of the system message list: data.data holds one page of messages. */
public class SystemMessageModel {
    public DataBeanX data;

    public static class DataBeanX {
        /**
         * data.data mirrors the JSON: the outer bean is the page, and each DataBean is one
         * message.
         */
        public List<DataBean> data;

        public static class DataBean {
            public int id;
            public String title;
            public String desc;
            /** seconds since the epoch */
            public long updated_at;
            /** 0 unread, 1 read */
            public int is_read;
        }
    }
}
