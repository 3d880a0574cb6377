/*
 * Handles the result of the one-key login authorization page. On code 1000 it reads a token from
 * the JSON result and passes it to ShanYanLogin.verifyAccessToken with the same login, activity
 * and callback. On any other code it reports failure. Each outcome is recorded as an analytics
 * event, and failures reach the caller through callback.onError.
 */
package app.common;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.velviria.base.utils.ShanYanLogin;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import app.util2.Logger;

public class OneKeyLoginHandler implements OneKeyLoginListener {

    public final ShanYanLogin login;
    public final Activity activity;
    public final ShanYanLogin.OnLoginCallback callback;

    public OneKeyLoginHandler(ShanYanLogin login, Activity activity, ShanYanLogin.OnLoginCallback callback) {
        this.login = login;
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public void getOneKeyLoginStatus(int code, String result) {
        //获取授权页点击事件回调返回的状态码，以及基础数据信息
        if (code == 1000) {
            try {
                MobclickAgent.onEvent(activity, "shanyan_request_success", "成功拿到手机号");
                JSONObject jsonObj = new JSONObject(result);
                String token = jsonObj.optString("token");
                ShanYanLogin.verifyAccessToken(login, activity, token, callback);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the result is not valid JSON or when the verification call throws;
                // the raw result goes only to analytics, and the caller gets a fixed message.
                callback.onError("手机号获取失败");
                MobclickAgent.onEvent(activity, "shanyan_request_fail", result);
            }
        } else {
            MobclickAgent.onEvent(activity, "shanyan_request_fail", result);
            // Debug builds pass the raw SDK result to the caller for diagnosis; other builds show
            // a fixed failure message.
            if (Logger.debug) {
                callback.onError(result);
            } else {
                callback.onError("手机号获取失败");
            }
        }
    }
}
