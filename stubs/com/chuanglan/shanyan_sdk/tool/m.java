// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated tool.m: pre-fetching the phone
// number). No carrier here: it reports 1023 (one-key login unavailable) unless a test set a token on
// OneKeyLoginManager; then that token is the access code.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cmic.sso.sdk.auth.AuthnHelper;

public class m {
    private static final m INSTANCE = new m();
    public Context a_5;
    public AuthnHelper b;
    public a_2 c;

    public static m a() {
        return INSTANCE;
    }

    public void a(int type, String tag, long startUptime, long startTime) {
        String token = OneKeyLoginManager.testToken;
        long cost = SystemClock.uptimeMillis() - startUptime;
        if (token == null) {
            a(1023, "Unknown_Operator", OneKeyLoginManager.UNAVAILABLE, type, "1023", "no carrier", cost, startUptime, startTime, false);
        } else {
            c.a(1022, "CMCC", "预取号成功", "", "", type, cost, startUptime, startTime, false, "", token, "");
        }
    }

    public void a(int code, String operator, String result, int type, String innerCode, String innerDesc, long cost, long startUptime, long startTime, boolean switchFlag) {
        if (c != null) c.a(code, operator, result, type, innerCode, innerDesc, cost, startUptime, startTime, switchFlag);
    }

    public interface a_2 {
        void a(int code, String operator, String result, String resultDetail, String requestData, int processName, long costMs, long startUptime, long startTime, boolean switchFlag, String innerDesc, String accessCode, String gwAuth);

        void a(int code, String operator, String result, int processName, String innerCode, String innerDesc, long costMs, long startUptime, long startTime, boolean switchFlag);

        void a();
    }
}
