package com.velviria.core.share.constant;

public class MMCShareConstant {
    /** The share platforms that ShareSDK.xml may name. */
    public enum PlatformType {
        /**
         * name() gives each constant as written, so renaming one changes any string built from it.
         */
        wechat, wechatMoments, qq, qzone, sina, fackBook, line, twitter, email
    }
}
