/*
 * Handles one poll of an order's state and decides whether to stop or poll again. A paid order
 * goes to the result callback, and so does any result once the retry count passes 2. Otherwise a
 * retry runnable is posted on the handler after 1500 ms. That runnable starts a new poll with a
 * new instance carrying the count plus one. Errors retry the same way, and every error is also
 * reported.
 */
package pay.network;

import android.content.Context;
import android.os.Handler;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayOrderModel;
import com.lzy.okgo.request.GetRequest;

import app.result.Result;
import pay.ContextChecker;

public final class OrderPollCallback extends JsonCallback<PayOrderModel> {

    public final Context context;
    /**
     * Values 0, 1 and 2 still allow another poll; 3 or more stop and deliver the current result.
     */
    public final int retryCount;
    public final OnDataCallBack callback;
    public final Handler handler;
    public final String tag;
    public final String orderId;
    public final GetRequest request;

    public OrderPollCallback(Context context, int retryCount, OnDataCallBack callback, Handler handler, String tag, String orderId, GetRequest request) {
        this.context = context;
        this.retryCount = retryCount;
        this.callback = callback;
        this.handler = handler;
        this.tag = tag;
        this.orderId = orderId;
        this.request = request;
    }

    @Override
    public void onError(Result<PayOrderModel> result) {
        // Once the context is invalid, nothing is delivered, retried or reported, which also ends
        // the polling chain.
        if (ContextChecker.isInvalid(context)) {
            return;
        }

        if (retryCount > 2) { // out of retries: hand back the current result
            if (callback != null) {
                callback.onCallBack(result.value);
            }
        } else {
            handler.postDelayed(new ErrorRetry(this), 1500);
        }

        PayApi.reportError(context, request, result);
    }

    @Override
    public void onSuccess(Result<PayOrderModel> result) {
        if (ContextChecker.isInvalid(context)) {
            return;
        }

        PayOrderModel order = result.value;
        // A null order counts as unpaid and is polled again.
        if (order != null && order.isPay()) {
            if (callback != null) {
                callback.onCallBack(result.value);
            }
        } else {
            if (retryCount > 2) { // out of retries: hand back the current result
                if (callback != null) {
                    callback.onCallBack(result.value);
                }
            } else {
                handler.postDelayed(new PollRetry(this), 1500);
            }
        }
    }
}
