/*
 * Holds analytics event labels: each Event constant keeps a Chinese text, returned by getMsg(),
 * such as the show-launch-image label LaunchActivity logs.
 */
package com.velviria.core.share.util;

public class LaunchMobEventUtil {

    /**
     * 说明：运营启动图、插屏统计事件枚举
     */
    public enum Event {
        SHOW_LAUNCH_IMAGE("展示启动图"),
        ONCLICK_LAUNCH_IMAGE("点击启动图"),

        SHOW_DIALOG_IMAGE("展示弹窗"),
        ONCLICK_DIALOG_IMAGE("点击弹窗")

        ;

        public String mMsg;

        private Event(String msg) {
            mMsg = msg;
        }

        public String getMsg() {
            return mMsg;
        }
    }
}
