package app.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.umeng.analytics.MobclickAgent;

import d.k.a.d.d_2;
import app.result.a_2;

import oms.mmc.shanyan.ShanYanLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequestCallback extends d_2 {


    public final ShanYanLogin.OnLoginCallback callback;
    public final Activity activity;
    public TokenRequestCallback(ShanYanLogin shanYanLogin, ShanYanLogin.OnLoginCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(a_2<String> response) {
        MobclickAgent.onEvent(activity,"shanyan_request_fail", PlatformScheduler.a(response).b);
        callback.onError(PlatformScheduler.a(response).b);
    }

    @Override
    public void onSuccess(a_2<String> response) {
        try {
            JSONObject json = new JSONObject(response.a);


            JSONObject optJson = new JSONObject(json.optString("data"));
            String access_token = optJson.optString("access_token");
            if (TextUtils.isEmpty(access_token)) {
                callback.onError("获取手机信息出错");
                MobclickAgent.onEvent(activity,"shanyan_request_fail","获取token出错");
            } else {
                callback.onSuccess(access_token,response.a);
                MobclickAgent.onEvent(activity,"shanyan_request_success","成功拿到token，登录成功");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("获取手机信息出错");
            MobclickAgent.onEvent(activity,"shanyan_request_fail","获取token出错");
        }
    }
}
