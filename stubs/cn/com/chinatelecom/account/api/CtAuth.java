// Stand-in for China Telecom's account SDK cn.com.chinatelecom.account.api.CtAuth (a sign-in service): init keeps
// the app id and key; nothing here talks to China Telecom.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    public String appId;
    public String appKey;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, Object traceLogger) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
