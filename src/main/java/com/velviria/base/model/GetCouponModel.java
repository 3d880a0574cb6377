package com.velviria.base.model;

/** Answer to a coupon claim; code 1 is claimed. */
public class GetCouponModel {
    public int code;
    /**
     * A missing code stays 0, which reads as not claimed.
     */
    public String msg;
}
