package app.pay.unionpay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

import oms.mmc.pay.OnPayLinstener;

/**
 * Starts the UnionPay plugin with the order's trade number; without the plugin the payment fails.
 */
public class UnionPayService {
    public void pay(Activity activity, String tradeNo, OnPayLinstener listener) {
        int ret = UPPayAssistEx.startPay(activity, null, null, tradeNo, "00");
        // Only a failed start reaches the listener here, with the return code as text.
        if (ret != UPPayAssistEx.PLUGIN_VALID) {
            listener.onPayFailture(null, String.valueOf(ret));
        }
    }
}
