// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated tool.g: SDK initialization). Init is
// local here: it succeeds when an app id was given and fails (1004) without one.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();
    public a_2 a_5;
    public String b;
    public Context c;

    public static g_2 a() {
        return INSTANCE;
    }

    public void a(int type, long startUptime, long startTime) {
        long cost = SystemClock.uptimeMillis() - startUptime;
        if (TextUtils.isEmpty(b)) {
            a_5.a(1004, type, "{\"code\":1004,\"message\":\"appId为空\"}", "1004", "appId empty", cost, startTime);
        } else {
            a_5.a(1022, type, "初始化成功", "init_success", false, cost, startTime);
        }
    }

    public interface a_2 {
        void a(int carrier);

        void a(int code, int processName, String result, String innerDesc, boolean switchFlag, long costMs, long startTime);

        void a(int code, int processName, String result, String innerCode, String innerDesc, long costMs, long startTime);
    }
}
