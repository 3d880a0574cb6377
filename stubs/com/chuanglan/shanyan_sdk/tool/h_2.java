// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated tool.h: the auth page and the login
// result). There is no auth page here: opening it answers 1023 without an access code; with one it reports the page
// as opened (1000) and then does what the page's login button does, at once: it hands the button to the SDK
// manager (the app's copy, app.sdk.auth) and answers the one-key login with {"token": access code}. Results go on
// to the listener (none before init).
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.widget.Button;
import android.os.SystemClock;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cmic.sso.sdk.auth.AuthnHelper;

import app.sdk.auth.AuthState;
import app.sdk.auth.OneKeyAuthManager;

import java.util.concurrent.ExecutorService;

public class h_2 {
    private static final h_2 INSTANCE = new h_2();
    public Context a_5;
    public AuthnHelper b;
    public a_2 c;
    public String d_4;

    public static h_2 a() {
        return INSTANCE;
    }

    public void a(ExecutorService executor, boolean finish, String accessCode, String gwAuth, String requestData, long startUptime, long startTime) {
        long now = SystemClock.uptimeMillis();
        AuthState.oneKeyLoginMode = false;
        if (TextUtils.isEmpty(accessCode)) {
            a(1023, "Unknown_Operator", OneKeyLoginManager.UNAVAILABLE, 3, "1023", "no access code", now, startUptime, startTime);
        } else {
            a(1000, "CMCC", "授权页拉起成功", "", now, startUptime, startTime);
            AuthState.oneKeyLoginMode = true;
            OneKeyAuthManager.getInstance().setLoginButton(new Button(a_5));
            a(1000, "CMCC", new org.json.JSONObject(java.util.Collections.singletonMap("token", accessCode)).toString(), accessCode, SystemClock.uptimeMillis(), startUptime, startTime);
        }
    }

    public void a(int code, String operator, String result, String category, long uptime, long startUptime, long startTime) {
        if (c != null) c.a(code, operator, result, category, uptime, startUptime, startTime);
    }

    public void a(int code, String operator, String result, int type, String innerCode, String innerDesc, long uptime, long startUptime, long startTime) {
        if (c != null) c.a(code, operator, result, type, innerCode, innerDesc, uptime, startUptime, startTime);
    }

    public interface a_2 {
        void a(int code, String operator, String result, String resultCategory, long startUptime, long requestUptime, long startTime);

        void a(int code, String operator, String result, int innerType, String innerCode, String innerDesc, long startUptime, long requestUptime, long startTime);

        void a();
    }
}
