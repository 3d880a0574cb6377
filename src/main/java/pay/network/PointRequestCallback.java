/*
 * Parses the pay-point price answer into a PayPointModel.
 */
package pay.network;

import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayPointModel;

/**
 * The price of the products to pay for.
 */
public class PointRequestCallback extends OrderRequestCallback<PayPointModel> {
    public PointRequestCallback(Context context, OnDataCallBack callback, Request request) {
        // Passing the class replaces the default PayOrderModel type set by OrderRequestCallback.
        super(context, callback, request, PayPointModel.class);
    }
}
