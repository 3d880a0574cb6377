// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: showUser answers on the main thread with the account set
// through ShareSDK.account, or an error when the platform has none. ShareParams: what a share sends.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Unlike ShareSDK, showUser opens no platform app or web page: it signs in only the account that
 * ShareSDK.account set. SSOSetting ignores its flag.
 */
public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    String[] account;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.token = null;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        final String[] a = this.account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (a == null) {
                listener.onError(this, 8, new IllegalStateException(name + " is not installed"));
                return;
            }
            db.userId = a[0];
            db.userName = a[1];
            db.token = name + "-" + a[0];
            HashMap<String, Object> res = new HashMap<>();
            res.put("unionid", a[0]);
            listener.onComplete(this, 8, res);
        });
    }

    public static class ShareParams {
    }
}
