/*
 * Receives the result of opening the one-click login screen: every code and result is logged, and
 * any code other than 1000 sends a fixed failure message to the callback and a fail analytics
 * event carrying the raw result.
 */
package app.login2;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.umeng.analytics.MobclickAgent;

import app.util2.Logger;

import com.velviria.base.utils.ShanYanLogin;

public class ShanYanAuthListener implements OpenLoginAuthListener {

    public final Activity activity;
    public final ShanYanLogin.OnLoginCallback callback;

    public ShanYanAuthListener(ShanYanLogin shanYanLogin, ShanYanLogin.OnLoginCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void getOpenLoginAuthStatus(int code, String result) {
        Logger.log(code + "---" + result);

        if (code != 1000) {
            callback.onError("手机号获取失败");
             MobclickAgent.onEvent(activity,"shanyan_request_fail",result);
        }
    }
}
