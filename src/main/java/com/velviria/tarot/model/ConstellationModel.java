package com.velviria.tarot.model;

import java.util.List;

/** Tarot knowledge (constellation) articles; content is filled for a single article. */
public class ConstellationModel {
    /**
     * Null or empty when the answer has none. The detail screen shows only the first item.
     */
    public List<ListBean> data;

    public static class ListBean {
        public String id;
        public String name;
        public String title;
        public String cover;
        public String content;
    }
}
