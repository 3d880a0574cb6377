package pay.network;

import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.OnDataCallBack;

/**
 * The answer text of a coupon price adjustment.
 */
public class AdjustPriceRequestCallback extends ChargeRequestCallback {
    /**
     * Hands on the raw text, or null on an error, exactly as ChargeRequestCallback does.
     */
    public AdjustPriceRequestCallback(Context context, OnDataCallBack callback, Request request) {
        super(context, callback, request);
    }
}
