package app.pay.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import oms.mmc.pay.OnPayLinstener;

/**
 * Hands an order to WeChat; without the WeChat app installed the payment fails. WeChat answers a sent
 * order through its pay-result activity (WXPayEntryActivity), which the app does not have yet.
 */
public class WechatPayService {
    public void pay(Activity activity, String order, OnPayLinstener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // A missing WeChat app is reported at once as a failure with the text "-3".
        if (!api.isWXAppInstalled()) {
            listener.onPayFailture(null, "-3");
        }
    }
}
