package com.velviria.base.model;

/** The tarot server's token given for a signed-in user (/login/union). */
public class TokenModel {
    public DataBean data;

    public static class DataBean {
        /**
         * data is null when the answer has no data key.
         */
        public String token;
    }
}
