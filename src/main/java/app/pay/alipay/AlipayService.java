/*
 * Runs an Alipay payment on a new thread, because the Alipay SDK requires payV2 to run off the
 * main thread. It then reports the SDK's resultStatus to the pay listener back on the UI thread.
 */
package app.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import oms.mmc.pay.OnPayLinstener;

/**
 * Charges an order through the Alipay SDK off the main thread; status 9000 is paid, 6001 cancelled.
 */
public class AlipayService {
    public void pay(final Activity activity, final String order, final OnPayLinstener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(order, true);
                final String status = result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            listener.onPaySuccessed(null);
                        } else if ("6001".equals(status)) {
                            listener.onPayCancel(null);
                        } else {
                            // Any status other than 9000 or 6001, including a missing one (null),
                            // is reported as a failure that carries the raw status string.
                            listener.onPayFailture(null, status);
                        }
                    }
                });
            }
        }).start();
    }
}
