/*
 * Receives the status of launching the one-key login authorization page and logs it. On any code
 * other than 1000, it sends a fixed failure message to the callback and records an analytics
 * event.
 */
package app.common;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.velviria.base.utils.ShanYanLogin;
import com.umeng.analytics.MobclickAgent;

import app.util2.Logger;

public class ShanYanAuthListener implements OpenLoginAuthListener {
    public final ShanYanLogin.OnLoginCallback callback;
    public final Activity activity;

    public ShanYanAuthListener(ShanYanLogin login, ShanYanLogin.OnLoginCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void getOpenLoginAuthStatus(int code, String result) {
        //获取授权页拉起状态码
        Logger.log(code + "---" + result);
        // Code 1000 triggers no callback, so on success the caller hears nothing from this
        // listener.
        if (code != 1000) {
            callback.onError("手机号获取失败");
            MobclickAgent.onEvent(activity, "shanyan_request_fail", result);
        }
    }
}
