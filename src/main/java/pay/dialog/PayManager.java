package pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talvavan.pay.IPayEventHandle;
import com.talvavan.pay.InnerPayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import pay.network.PayApi;

/**
 * Pay module entry: the app's pay id and key sign the pay service requests, and the event handle
 * answers feedback and VIP clicks on the pay screens. An instance hands one charge to the WeChat
 * app or a WAP pay page; charge JSON carries the channel's data as a JSON string in "parameters".
 */
public class PayManager {
    public static IPayEventHandle eventHandle;

    public InnerPayCallback payCallback;

    /**
     * Static settings that every later PayApi request uses. Call this before any pay request.
     */
    public static void initialize(boolean sandbox, String appId, String appKey, IPayEventHandle handle) {
        PayApi.useSandbox = sandbox;
        PayApi.hmacUsername = appId;
        PayApi.hmacSecret = appKey;
        eventHandle = handle;
    }

    public static boolean isActivityUnavailable(Activity activity) {
        // A null activity counts as unavailable.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The result comes back through the order poll when the user returns; a request that cannot
     * reach WeChat fails at once.
     */
    public void payWechatApp(Activity activity, String charge, InnerPayCallback callback) {
        try {
            // "parameters" holds JSON as a string, so it is parsed a second time.
            JSONObject json = new JSONObject(new JSONObject(charge).getString("parameters"));
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // Only a request that was actually sent returns without a callback. A false sendReq or
            // any missing field ends in onPayFailture.
            if (WXAPIFactory.createWXAPI(activity, req.appId).sendReq(req)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onPayFailture();
    }

    /**
     * WeChat H5 and Alipay WAP both open the page given in "url".
     */
    public void payWechatH5(Activity activity, String charge, InnerPayCallback callback) {
        openPayPage(activity, charge, callback);
    }

    public void payAlipayWap(Activity activity, String charge, InnerPayCallback callback) {
        openPayPage(activity, charge, callback);
    }

    /**
     * Opens the channel's pay page ("url") outside the app.
     */
    public void openPayPage(Activity activity, String charge, InnerPayCallback callback) {
        try {
            String url = new JSONObject(new JSONObject(charge).getString("parameters")).getString("url");
            // A bad charge, a missing "url" or no activity able to open the page reports a
            // failure. A page that opens reports nothing here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onPayFailture();
        }
    }

    /**
     * Results posted after this call are dropped by AlipayTask.
     */
    public void release() {
        payCallback = null;
    }
}
