package com.velviria.base.model;

/** A push payload's routing fields. */
public class PushModel {
    /**
     * Names are the payload keys as written; either field is null when its key is absent.
     */
    public String global_type;
    public String func_type;
}
