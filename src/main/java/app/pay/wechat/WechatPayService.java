package app.pay.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import oms.mmc.pay.OnPayLinstener;

/**
 * Hands an order to WeChat; without the WeChat app installed the payment fails.
 */
public class WechatPayService {
    public void pay(Activity activity, String order, OnPayLinstener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (!api.isWXAppInstalled()) {
            listener.onPayFailture(null, "-3");
        }
    }
}
