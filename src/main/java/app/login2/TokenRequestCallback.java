/*
 * Handles the HTTP response of the token verification request. On success the body is parsed as
 * JSON, its data field is parsed again, and a non-empty access_token found there goes to the login
 * callback with the full body. An empty token, malformed JSON or a request error reports an error
 * message and a fail analytics event instead.
 */
package app.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.umeng.analytics.MobclickAgent;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

import com.velviria.base.utils.ShanYanLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequestCallback extends StringCallback {


    public final ShanYanLogin.OnLoginCallback callback;
    public final Activity activity;
    public TokenRequestCallback(ShanYanLogin shanYanLogin, ShanYanLogin.OnLoginCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(Result<String> response) {
        // The error message is parsed from the response twice, once for the analytics event and
        // once for the callback.
        MobclickAgent.onEvent(activity,"shanyan_request_fail", PlatformScheduler.parseResponseBody(response).message);
        callback.onError(PlatformScheduler.parseResponseBody(response).message);
    }

    @Override
    public void onSuccess(Result<String> response) {
        try {
            JSONObject json = new JSONObject(response.value);


            // If data is absent or is not a JSON object, this constructor throws, and the catch
            // below reports it as an error.
            JSONObject optJson = new JSONObject(json.optString("data"));
            String access_token = optJson.optString("access_token");
            if (TextUtils.isEmpty(access_token)) {
                callback.onError("获取手机信息出错");
                MobclickAgent.onEvent(activity,"shanyan_request_fail","获取token出错");
            } else {
                callback.onSuccess(access_token,response.value);
                MobclickAgent.onEvent(activity,"shanyan_request_success","成功拿到token，登录成功");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("获取手机信息出错");
            MobclickAgent.onEvent(activity,"shanyan_request_fail","获取token出错");
        }
    }
}
