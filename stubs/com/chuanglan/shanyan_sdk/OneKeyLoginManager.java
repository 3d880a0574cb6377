// Stand-in for the ShanYan one-key login SDK's com.chuanglan.shanyan_sdk.OneKeyLoginManager (the carrier sign-in
// service). No network and no phone number here: every request reports that one-key login is unavailable
// (code 1023), unless a test's own call has set a token with setTestToken; then the token is handed back.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

import java.util.Collections;

public class OneKeyLoginManager {
    public static final String UNAVAILABLE = "{\"code\":1023,\"message\":\"一键登录不可用\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    /** The carrier token a test hands to the sign-in service; null means no carrier number. */
    public static String testToken;
    public ShanYanUIConfig config;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public static void setTestToken(String token) {
        testToken = token;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final String token = testToken;
        post(() -> listener.getPhoneInfoStatus(token == null ? 1023 : 1022, token == null ? UNAVAILABLE : "预取号成功"));
    }

    /**
     * No authorization page is shown and finish is ignored; the token goes straight to
     * loginListener.
     */
    public void openLoginAuth(boolean finish, final OpenLoginAuthListener authListener, final OneKeyLoginListener loginListener) {
        final String token = testToken;
        post(() -> {
            if (token == null) {
                authListener.getOpenLoginAuthStatus(1023, UNAVAILABLE);
                return;
            }
            authListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
            loginListener.getOneKeyLoginStatus(1000, new JSONObject(Collections.singletonMap("token", token)).toString());
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
