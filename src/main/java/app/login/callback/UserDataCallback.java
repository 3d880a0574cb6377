/*
 * Handles the login or user-data response. Success passes the raw "data" string to
 * LoginUIHelper.handleLoginData, and failure shows the server's parsed message as a toast. The
 * loading dialog is dismissed before either step.
 */
package app.login.callback;

import android.content.Context;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录、获取用户数据
 */
public class UserDataCallback extends StringCallback {

    public final LoginUIHelper helper;
    public final Context context;

    public UserDataCallback(LoginUIHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onSuccess(Result<String> t) {
        helper.dismissDialog();
        // 用户数据
        JSONObject jo;
        try {
            jo = new JSONObject(t.value);
            helper.handleLoginData(context, jo.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Result<String> t) {
        helper.dismissDialog();
        String message = PlatformScheduler.parseResponseBody(t).message;
        PlatformScheduler.showToast(context, message);
    }
}
