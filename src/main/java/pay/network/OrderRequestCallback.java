package pay.network;

import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayOrderModel;

import java.lang.reflect.Type;

import app.result.Result;
import pay.ContextChecker;

/**
 * Hands the parsed answer, or null on an error, to the callback while the context is still valid;
 * errors are reported. Parses an order unless a subclass gives another type.
 */
public class OrderRequestCallback<T> extends JsonCallback<T> {
    public final Context context;
    public final OnDataCallBack callback;
    public final Request request;

    public OrderRequestCallback(Context context, OnDataCallBack callback, Request request) {
        // Parses the answer as an order by default.
        this(context, callback, request, PayOrderModel.class);
    }

    public OrderRequestCallback(Context context, OnDataCallBack callback, Request request, Type type) {
        // JsonCallback parses the answer into this type.
        super(type);
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(Result<T> result) {
        // With an invalid context the answer is dropped and the callback is never called.
        if (!ContextChecker.isInvalid(context)) {
            callback.onCallBack(result.value);
        }
    }

    @Override
    public void onError(Result<T> result) {
        if (!ContextChecker.isInvalid(context)) {
            // The callback runs before the report. Neither runs once the context is invalid.
            callback.onCallBack(null);
            PayApi.reportError(context, request, result);
        }
    }
}
