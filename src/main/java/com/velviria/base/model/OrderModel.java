/*
 * Holds the answer's code and msg and, in data, the ids of the order.
 */
package com.velviria.base.model;

/** A created question order. */
public class OrderModel {
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String order_id;
        public String app_id;
    }
}
