// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated tool.j: watches the signal to report
// network switches). It holds the telephony pieces; the listener hears nothing here.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class j_2 {
    private static j_2 instance;
    public Context a_5;
    public TelephonyManager e;
    public a_2 f;
    public final PhoneStateListener g = new PhoneStateListener();

    public static synchronized j_2 d() {
        if (instance == null) {
            instance = new j_2();
        }
        return instance;
    }

    public interface a_2 {
        void a();

        void b(int code, String result);

        void a(int code, String result);
    }
}
