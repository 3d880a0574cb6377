package com.velviria.tarot.model;

import java.io.Serializable;

/** The new-user coupon on offer and how many of it the user has claimed. */
public class NewUserCouponModel {
    public DataBean data;

    /**
     * Only the inner bean is Serializable, so it alone can be passed in an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        public String id;
        public int type;
        public String name;
        public double amount;
        public int receive_num;
        public int user_receive;
    }
}
