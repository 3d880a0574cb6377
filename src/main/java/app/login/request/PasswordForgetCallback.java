/*
 * Chains the forget-password request onto the success of an earlier request. When that request
 * succeeds, it posts the account, new password and verification code with type "email" and passes
 * the outcome to the stored callback. If the earlier request fails, the server message is shown as
 * a toast and the reset is never sent.
 */
package app.login.request;

import android.content.Context;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;
import pay.network.PayApi;

public final class PasswordForgetCallback extends StringCallback {
    public final String account;
    public final String password;
    public final String verifyCode;
    public final StringCallback callback;
    public final Context context;

    public PasswordForgetCallback(String account, String password, String verifyCode, StringCallback callback, Context context) {
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(Result<String> t) {
        String path = "/auth/user/password/forget";
        String url = PayApi.buildUrl(path);
        PostRequest postRequest = new PostRequest(url);
        HttpHeaders httpHeaders = PayApi.buildHeaders(PayApi.getHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(httpHeaders);
        postRequest.params("account", this.account);
        postRequest.params("password", this.password);
        postRequest.params("type", "email");
        postRequest.params("code", this.verifyCode);
        // The caller's callback sees only the reset response, not the earlier response whose
        // success triggered this call.
        postRequest.execute(this.callback);
    }
    @Override
    public void onError(Result<String> t) {
        String message = PlatformScheduler.parseResponseBody(t).message;
        PlatformScheduler.showToast(context, message);
    }
}
