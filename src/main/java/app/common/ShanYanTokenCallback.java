/*
 * Handles the HTTP response of the token verification request. It parses result.value as JSON,
 * reads its data field as a nested JSON string, and takes access_token from that. A non-empty
 * token goes to callback.onSuccess with the raw response. An empty token, bad JSON or a request
 * error goes to callback.onError. Each outcome is recorded as an analytics event.
 */
package app.common;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.base.utils.ShanYanLogin;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

public class ShanYanTokenCallback extends StringCallback {
    public final ShanYanLogin.OnLoginCallback callback;
    public final Activity activity;

    public ShanYanTokenCallback(ShanYanLogin login, ShanYanLogin.OnLoginCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(Result<String> result) {
        // The error body is parsed twice: once for the analytics event and once for the caller's
        // message.
        MobclickAgent.onEvent(activity, "shanyan_request_fail", PlatformScheduler.parseResponseBody(result).message);
        callback.onError(PlatformScheduler.parseResponseBody(result).message);
    }

    @Override
    public void onSuccess(Result<String> result) {
        try {
            String origin = result.value;
            JSONObject root = new JSONObject(origin);
            String data = root.optString("data");
            // If data is missing or is not a JSON object string, this constructor throws
            // JSONException, which the catch below turns into an error callback.
            JSONObject object = new JSONObject(data);
            String token = object.optString("access_token");
            if (TextUtils.isEmpty(token)) {
                callback.onError("获取手机信息出错");
                MobclickAgent.onEvent(activity, "shanyan_request_fail", "获取token出错");
            } else {
                // Passes the whole raw response along with the token, so the caller can read other
                // fields from it.
                callback.onSuccess(token, result.value);
                MobclickAgent.onEvent(activity, "shanyan_request_success", "成功拿到token，登录成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("获取手机信息出错");
            MobclickAgent.onEvent(activity, "shanyan_request_fail", "获取token出错");
        }
    }
}
