/*
 * Exposes a single postMessage entry to page JavaScript and relays each message to the wrapped
 * callback on the main thread, so the bridge call returns at once and handlers run later in post
 * order.
 */
package oms.mmc.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

/**
 * 接口
 *
 */
@SuppressWarnings("unused")
public class MMCJsCallJavaV2 implements Serializable, IJsCallJavaCallBackV2 {

    public IJsCallJavaCallBackV2 mCallBack;
    public Handler mHandler;

    public MMCJsCallJavaV2(IJsCallJavaCallBackV2 callBack) {
        mCallBack = callBack;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    @Override
    public void postMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallBack.postMessage(message);
            }
        });
    }

    /**
     * 运行UI
     *
     * @param runnable runnable
     */
    public void runOnUiThread(Runnable runnable) {
        // Queues rather than runs, even when already on the main thread.
        mHandler.post(runnable);
    }
}
