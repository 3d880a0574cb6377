// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated tool.a: checking the phone number
// of this device). No carrier here: it reports 1023 unless a test set a token on OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cmic.sso.sdk.auth.AuthnHelper;

import java.util.concurrent.ExecutorService;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public Context a_5;
    public AuthnHelper b;
    public a_3 c;
    public String e;
    public long d_4;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(ExecutorService executor) {
        d_4 = SystemClock.uptimeMillis();
        String token = OneKeyLoginManager.testToken;
        if (token == null) {
            a(1023, "Unknown_Operator", OneKeyLoginManager.UNAVAILABLE, 11, "1023", "no carrier", 0);
        } else {
            a("CMCC", token, "", "1");
        }
    }

    public void a(String operator, String token, String innerDesc, String flag) {
        c.a(1000, operator, token, innerDesc, SystemClock.uptimeMillis() - d_4);
    }

    public void a(int code, String operator, String result, int type, String innerCode, String innerDesc, long cost) {
        c.a(code, operator, result, type, innerCode, innerDesc, cost);
    }

    public interface a_3 {
        void a();

        void a(int code, String operator, String result, String innerDesc, long costMs);

        void a(int code, String operator, String result, int processType, String innerCode, String innerDesc, long costMs);
    }
}
