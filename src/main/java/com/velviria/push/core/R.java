package com.velviria.push.core;

public final class R {

    public static final class layout {
        public static final int notification_view = 0x7f0c00b7;
    }

    public static final class id {
        public static final int notification_large_icon = 0x7f090222;
        public static final int notification_small_icon = 0x7f090225;
        public static final int notification_text = 0x7f090226;
        public static final int notification_title = 0x7f090227;
    }

    public static final class style {
        /**
         * push模块使用
         */
        public static final int ActTranslucentTheme = 0x7f120000;
    }
}
