package com.velviria.tarot.model;

import java.util.List;

/** Answer of the coupon list: data.list holds one page of the user's coupons of one type. */
public class CouponModel {
    /**
     * Field names mirror the JSON keys. Multiply end_time by 1000 before use with millisecond time
     * APIs.
     */
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public String value;
            public String name;
            /** seconds since the epoch */
            public long end_time;
        }
    }
}
