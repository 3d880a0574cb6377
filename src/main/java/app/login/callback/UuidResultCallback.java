/*
 * Fetches a uuid from a response and passes it to the HttpListener, or reports a network failure.
 * The body is an object whose "data" string is itself JSON holding "uuid", and only a non-empty
 * uuid reaches the listener. Errors show the parsed server message, and both paths return early
 * when the context is invalid.
 */
package app.login.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.base.http.HttpListener;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;
import login.ui.common.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UuidResultCallback extends StringCallback {

    public final LoginUIHelper helper;
    public final Context context;
    public final ToastHelper errorHandler;
    public final HttpListener listener;

    public UuidResultCallback(LoginUIHelper helper, Context context, ToastHelper errorHandler, HttpListener listener) {
        this.helper = helper;
        this.context = context;
        this.errorHandler = errorHandler;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Result<String> t) {
        if(LoginUIHelper.isContextInvalid(context)) return;
        helper.dismissDialog();
        String uuid;
        try {
            JSONObject jo = new JSONObject(t.value);
            String data = jo.getString("data");
            uuid = null;
            if (!TextUtils.isEmpty(data)) {
                // An inner parse failure is caught here, so a bad or uuid-less data string still
                // falls through to the failure toast below.
                try {
                    uuid = new JSONObject(data).getString("uuid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(uuid)) {
                errorHandler.showTextRes(context, R.string.talvavan_login_hint_net_fail);
            } else {
                listener.onSuccess(uuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Result<String> t) {
        if(LoginUIHelper.isContextInvalid(context)) return;
        helper.dismissDialog();
        String message = PlatformScheduler.parseResponseBody(t).message;
        errorHandler.showText(context, message);
    }
}
