/*
 * Runs one Alipay payment on a worker thread and passes its status back to the main thread. The
 * blocking payV2 call returns a result map; its "resultStatus" is sent through the main-looper
 * Handler to whatever callback the PayManager holds at that point.
 */
package pay.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.talvavan.pay.InnerPayCallback;

import java.util.Map;

/**
 * Runs an Alipay app payment off the main thread and reports its status to the manager's
 * callback on the main thread: 9000 paid, 6001 cancelled, anything else failed.
 */
public class AlipayTask implements Runnable {
    public final PayManager manager;
    public final Activity activity;
    public final String orderString;

    public AlipayTask(PayManager manager, Activity activity, String orderString) {
        this.manager = manager;
        this.activity = activity;
        this.orderString = orderString;
    }

    @Override
    public void run() {
        // payV2 blocks until the Alipay flow ends, so this must not run on the main thread.
        Map<String, String> result = new PayTask(activity).payV2(orderString, true);
        final String status = result.get("resultStatus");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The callback is read only after the result arrives, so a manager released with
                // release() drops the result.
                InnerPayCallback callback = manager.payCallback;
                if (callback == null) {
                    return;
                }
                if ("9000".equals(status)) {
                    callback.onPaySuccess();
                } else if ("6001".equals(status)) {
                    callback.onPayCancel();
                } else {
                    callback.onPayFailture();
                }
            }
        });
    }
}
