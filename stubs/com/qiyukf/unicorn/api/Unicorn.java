// Stand-in for NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn): opens no chat; it keeps the
// last user info, title and source so that a test can see what the app asked for.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static YSFUserInfo userInfo;
    public static String lastTitle;
    public static ConsultSource lastSource;

    public static boolean isServiceAvailable() {
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
    }
}
