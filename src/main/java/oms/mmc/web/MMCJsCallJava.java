/*
 * Adapts a host callback into the object a WebView exposes to page JavaScript: each annotated
 * method forwards to the same-named method of mJsCallJavaCallBack with its arguments unchanged.
 * Methods that return a String call through directly, so the host answers on the thread the
 * WebView uses for bridge calls and the value goes straight back to the page. Void methods instead
 * post a Runnable to the main looper and return at once, and the host runs later on the UI thread
 * in the order the calls were queued. Most names have two overloads that differ in how many
 * strings they take.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

@SuppressWarnings("SameParameterValue")
public class MMCJsCallJava implements IJsCallJavaCallBack, Serializable {
    /**
     * Built on the main looper in the constructor, so the object may be created on any thread
     * while posted actions still run on the UI thread.
     */
    public Handler mHandler;

    /**
     * Must be non-null, since every bridge method dereferences it. Queued Runnables read this
     * field when they run, so replacing it also redirects calls already posted.
     */
    public IJsCallJavaCallBack mJsCallJavaCallBack;

    public MMCJsCallJava(IJsCallJavaCallBack jsCallJavaCallBack) {
        mJsCallJavaCallBack = jsCallJavaCallBack;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getLastUserInfoFromApp(final String per) {
        // Returns synchronously to the page, so the host method runs on the bridge thread rather
        // than the UI thread while the page's script waits for it.
        return mJsCallJavaCallBack.getLastUserInfoFromApp(per);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getLastUserInfoFromApp() {
        // No-argument form of the same lookup, also answered on the bridge thread.
        return mJsCallJavaCallBack.getLastUserInfoFromApp();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void showAd() {
        // Posted so showAd runs on the UI thread; the page's call returns before the host handles
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.showAd();
            }
        });
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void runOnUiThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so an action never runs within the
        // caller's stack; posted actions run in the order they were queued.
        mHandler.post(runnable);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCCloseWindow() {

        // The page receives nothing back; the void return lets the bridge call finish before the
        // window action runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCCloseWindow();
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCCloseWindow(final String per) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // per is final so the Runnable can capture it; the value the page passed is the
                // one delivered, whenever the post runs.
                mJsCallJavaCallBack.MMCCloseWindow(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCComment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCComment();
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCComment(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCComment(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCDailySign(final String per1, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two-string overload; both values are captured and passed on in the same order,
                // per1 first.
                mJsCallJavaCallBack.MMCDailySign(per1, per2);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCDailySign(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCDailySign(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCDownLoadApp(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Has only a one-string form, unlike most neighbouring actions.
                mJsCallJavaCallBack.MMCDownLoadApp(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String MMCGetCommonParams() {
        // Returned synchronously, like every String method here, so the page can use the value in
        // the same script step.
        return mJsCallJavaCallBack.MMCGetCommonParams();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String MMCGetCommonParams(final String per) {
        return mJsCallJavaCallBack.MMCGetCommonParams(per);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCGoto(final String per1, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Navigation is posted to the UI thread, so page code after this call may run
                // before the host acts.
                mJsCallJavaCallBack.MMCGoto(per1, per2);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCGoto(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCGoto(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCLocalNotification(final String per1, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Notification requests are queued like every other void action, and their order
                // follows call order.
                mJsCallJavaCallBack.MMCLocalNotification(per1, per2);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCLocalNotification(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCLocalNotification(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login is queued to the UI thread; this call gives the page no signal of when it
                // finishes.
                mJsCallJavaCallBack.MMCLogin();
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCLogin(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCLogin(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // MMCLogout has only the no-argument form.
                mJsCallJavaCallBack.MMCLogout();
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String MMCOnlineGetUserInfo(final String per1, final String per2) {
        // Called on the bridge thread; the host's return value goes back to the page unchanged.
        return mJsCallJavaCallBack.MMCOnlineGetUserInfo(per1, per2);

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String MMCOnlineGetUserInfo(final String per) {
        return mJsCallJavaCallBack.MMCOnlineGetUserInfo(per);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCOnlinePay(final String per1, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Payment requests are posted, so two quick calls reach the host one after the
                // other on the UI thread, in call order.
                mJsCallJavaCallBack.MMCOnlinePay(per1, per2);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCOnlinePay(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCOnlinePay(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCOnlineUserInfo(final String per1, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike MMCOnlineGetUserInfo, which returns data, this name is void and posted,
                // so the page gets no value back.
                mJsCallJavaCallBack.MMCOnlineUserInfo(per1, per2);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCOnlineUserInfo(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCOnlineUserInfo(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCOpenWindow(final String per1, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Window opening is deferred to the UI thread; both strings are passed as given,
                // with no checks here.
                mJsCallJavaCallBack.MMCOpenWindow(per1, per2);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCOpenWindow(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCOpenWindow(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCRegist() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCRegist();
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCRegist(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCRegist(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCShare(final String per1, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Share arguments reach the host untouched; any parsing of their contents is left
                // to the callback.
                mJsCallJavaCallBack.MMCShare(per1, per2);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void MMCShare(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.MMCShare(per);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getAppInfo() {
        // The info getters getAppInfo, getDeviceInfo and getUserInfo are direct calls, so their
        // strings return to the page within the same call.
        return mJsCallJavaCallBack.getAppInfo();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getAppInfo(final String per) {
        return mJsCallJavaCallBack.getAppInfo(per);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getDeviceInfo(String per) {
        // Both getDeviceInfo overloads only delegate; the one-string form passes per through as
        // given.
        return mJsCallJavaCallBack.getDeviceInfo(per);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getDeviceInfo() {
        return mJsCallJavaCallBack.getDeviceInfo();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getUserInfo(String per) {
        return mJsCallJavaCallBack.getUserInfo(per);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public String getUserInfo() {
        return mJsCallJavaCallBack.getUserInfo();
    }

    /**
     * These Qiming methods lack the unused suppression but behave like the other void actions:
     * posted, then forwarded.
     */
    @JavascriptInterface
    @Override
    public void QimingShowPaidTipsDialog(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.QimingShowPaidTipsDialog(per);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void QimingShowPaidTipsDialog(final String per, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two-string form passes per, then per2, to the same-named host method.
                mJsCallJavaCallBack.QimingShowPaidTipsDialog(per, per2);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void QimingDashiMsg(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.QimingDashiMsg(per);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void QimingDashiMsg(final String per, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.QimingDashiMsg(per, per2);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void QimingAskForWechat(final String per) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsCallJavaCallBack.QimingAskForWechat(per);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void QimingAskForWechat(final String per, final String per2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each void method in this class follows this post-then-forward shape, so added
                // bridge actions keep UI-thread delivery by doing the same.
                mJsCallJavaCallBack.QimingAskForWechat(per, per2);
            }
        });
    }
}
