/*
 * Handles the one-key login result. On code 1000 it reads the token field from the JSON result and
 * hands it, with the stored login, activity and callback, to ShanYanLogin.verifyAccessToken. Any
 * other code, or a failure while parsing or verifying, sends an error to the callback and records
 * a fail analytics event.
 */
package app.login2;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.umeng.analytics.MobclickAgent;

import app.util2.Logger;

import com.velviria.base.utils.ShanYanLogin;

import org.json.JSONObject;

public class ShanYanOneKeyListener implements OneKeyLoginListener {

    public final ShanYanLogin login;
    public final Activity activity;
    public final ShanYanLogin.OnLoginCallback callback;

    public ShanYanOneKeyListener(ShanYanLogin shanYanLogin, Activity activity, ShanYanLogin.OnLoginCallback callback) {
        this.login = shanYanLogin;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void getOneKeyLoginStatus(int code, String result) {
        if (1000 == code) {
            try {
                MobclickAgent.onEvent(activity,"shanyan_request_success","成功拿到手机号");
                JSONObject json = new JSONObject(result);
                String token = json.optString("token");
                ShanYanLogin.verifyAccessToken(login, activity, token, callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError("手机号获取失败");
                MobclickAgent.onEvent(activity,"shanyan_request_fail",result);
            }
        }else{
            MobclickAgent.onEvent(activity,"shanyan_request_fail",result);
            // Debug builds pass the raw SDK result to the callback; other builds show the fixed
            // message.
            if (Logger.debug) {
                callback.onError(result);
            } else {
                callback.onError("手机号获取失败");
            }
        }
    }


}
