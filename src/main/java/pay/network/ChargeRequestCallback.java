package pay.network;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.OnDataCallBack;

import app.result.Result;
import pay.ContextChecker;

/**
 * Hands the answer text, or null on an error, to the callback while the context is still valid;
 * errors are reported.
 */
public class ChargeRequestCallback extends StringCallback {
    public final Context context;
    public final OnDataCallBack callback;
    public final Request request;

    public ChargeRequestCallback(Context context, OnDataCallBack callback, Request request) {
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(Result<String> result) {
        // With an invalid context the answer is dropped and the callback is never called.
        if (!ContextChecker.isInvalid(context)) {
            callback.onCallBack(result.value);
        }
    }

    @Override
    public void onError(Result<String> result) {
        if (!ContextChecker.isInvalid(context)) {
            // The callback runs before the report. Neither runs once the context is invalid.
            callback.onCallBack(null);
            PayApi.reportError(context, request, result);
        }
    }
}
