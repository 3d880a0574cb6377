package com.velviria.base.model;

import java.io.Serializable;
import java.util.List;

/** Three drawn tarot cards; code 1 is a good draw, face 0 a reversed card. */
public class DrawCardModel implements Serializable {
    public int code;
    /**
     * Gson fills public fields named as the JSON keys; data is null when the key is absent.
     */
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public int id;
        public String image;
        public String name;
        public int face;
    }
}
