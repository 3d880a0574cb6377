/*
 * Implements the login module's callback interface: fixed app settings, navigation into the login
 * screens, and token refresh. Most navigation methods open LoginDisplayActivity with a fragment
 * class and an optional Bundle. Some use startForResult so the caller gets a result back under its
 * request code. Both refreshToken overloads parse the response the same way: read the JSON's
 * "data" string, stamp it with LoginUtils.addLoginTime, parse it into a TokenModel and save it
 * through the LoginMsgHandler singleton. They differ on failure: the first sends the user back to
 * login, the second reports a boolean to a listener.
 */
package login.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.BindEmailFragment;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;
import com.velviria.talvavan.login.fragment.ForgetFragment;
import com.velviria.talvavan.login.fragment.ImgCropFragment;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.fragment.ModifiedFragment;
import com.velviria.talvavan.login.fragment.PhoneFragment;
import com.velviria.talvavan.login.fragment.PrivacyFragment;
import com.velviria.talvavan.login.fragment.ProfileFragment;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.velviria.talvavan.login.fragment.RegisterFragment;
import com.velviria.talvavan.login.fragment.UserCenterFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.velviria.tarot.activity.TarotPrivacyActivity;
import com.velviria.tarot.activity.WebViewActivity;

import app.login.request.AccountRequests;
import app.login.util.LoginUtils;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMsgClientImpl implements ILoginMsgClick {

    @Override
    public String getAppid() {
        return "1";
    }

    @Override
    public String getChannel() {
        return "defalut";
    }

    @Override
    public ArrayMap<String, String> getOtherPackages(Context context) {
        // reached is the same map object as extraPackages, not a copy, so the putAll below writes
        // straight into the field.
        ArrayMap<String, String> reached = extraPackages;
        ArrayMap<String, String> box = new ArrayMap<>();

        // Entries for the running app's own package are skipped, so the app never lists itself.
        final String curPack = context.getPackageName();
        Resources res = context.getResources();
        // The two string arrays are paired by index: pack[i] is a package and packName[i] is its
        // name. Example: packs {"x.a","my.app"} with names {"A","Mine"}, running as my.app, gives
        // {"x.a"="A"}.
        String[] pack = res.getStringArray(R.array.talvavan_login_other_packs);
        String[] packName = res.getStringArray(R.array.talvavan_login_other_packs_name);
        for (int i = 0; i < pack.length; i++) {
            String p = pack[i];
            String pn = packName[i];
            if (!p.equals(curPack)) {
                box.put(p, pn);
            }
        }
        // The field is never cleared, so entries from earlier calls stay, and a package seen again
        // just has its name overwritten.
        reached.putAll((java.util.Map<String, String>) box);
        return extraPackages;
    }

    /**
     * Public and kept across calls, so callers see everything gathered so far, not only the
     * current call's result.
     */
    public ArrayMap<String, String> extraPackages = new ArrayMap<>();

    // 获取到应用名称
    @Override
    public String getAppName(Context context) {
        // Always returns an empty string; nothing is read from the context.
        return "";
    }

    // MsgHandler 提供给调用方跳转到 BindEmailFragment 中.
    @Override
    public void goBindEmail(Activity activity) {
        // The request code is fixed at 100 and the Bundle is empty, so callers must match the
        // result on 100.
        LoginDisplayActivity.startForResult(activity, BindEmailFragment.class, new Bundle(), 100);
    }

    // 裁剪图片大小
    @Override
    public void goCropHeadImg(Activity activity, String requestUri, int requestCode) {
        Bundle bundle = new Bundle();
        // The URI travels under "ext_uri", and the caller's own requestCode is used so it can tell
        // the crop result apart.
        bundle.putString("ext_uri", requestUri);
        LoginDisplayActivity.startForResult(activity, ImgCropFragment.class, bundle, requestCode);
    }

    // 邮箱找回
    @Override
    public void goEmailForgot(Context context) {
        LoginDisplayActivity.start(context, EmailForgetFragment.class);
    }

    // 新手机号忘记
    @Override
    public void goForgot(Context context) {
        LoginDisplayActivity.start(context, ForgetFragment.class);
    }

    // 跳转到客服
    @Override
    public void goKeFu(Context context) {
        PlatformScheduler.openCustomerService(context, null, 0L);
    }

    @Override
    public void goLogin(Context context) {
        LoginDisplayActivity.start(context, QuickLoginFragment.class);
    }

    @Override
    public void goModified(Context context) {
        LoginDisplayActivity.start(context, ModifiedFragment.class);
    }

    // MsgHander 提供给别人跳转到老版本的登录页
    @Override
    public void goOldLogin(Context context) {
        Bundle bundle = new Bundle();
        // The "display_fragment_is_login" flag is set to true. goRelogin delegates here, so both
        // open the same screen with the same flag.
        bundle.putBoolean("display_fragment_is_login", true);
        LoginDisplayActivity.startWithArgs(context, LoginFragment.class, bundle);
    }

    @Override
    public void goPhoneModified(Context context, boolean lock, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ext_data", lock);
        // Only an Activity can start for a result. For any other Context the screen opens without
        // one and requestCode is dropped. lock travels under "ext_data" either way.
        if (context instanceof Activity) {
            LoginDisplayActivity.startForResult((Activity) context, PhoneFragment.class, bundle, requestCode);
        } else {
            LoginDisplayActivity.startWithArgs(context, PhoneFragment.class, bundle);
        }
    }

    // 隐私协议
    @Override
    public void goPrivacy(Context context) {
        LoginDisplayActivity.start(context, PrivacyFragment.class);
    }

    // 个人资料
    @Override
    public void goProfile(Context context, boolean lock) {
        Bundle bundle = new Bundle();
        // lock uses the same "ext_data" key as in goPhoneModified, but no result comes back.
        bundle.putBoolean("ext_data", lock);
        LoginDisplayActivity.startWithArgs(context, ProfileFragment.class, bundle);
    }

    // 注册
    @Override
    public void goRegist(Context context) {
        LoginDisplayActivity.start(context, RegisterFragment.class);
    }

    @Override
    public void goRelogin(Context context) {
        goOldLogin(context);
    }

    // 显示隐私协议. The login screens pass 2 for the privacy policy, which TarotPrivacyActivity reads as 0.
    @Override
    public void goToPrivacyActivity(final android.app.Activity activity, int flag) {
        // Only 2 is remapped. Any other flag, such as 1, is passed through unchanged in the "data"
        // extra.
        activity.startActivity(new Intent(activity, TarotPrivacyActivity.class).putExtra("data", flag == 2 ? 0 : flag));
    }

    @Override
    public void goToWeb(Context context, String url) {
        WebViewActivity.Companion.launch(context, url, "");
    }

    @Override
    public void goUserCenter(Context context) {
        LoginDisplayActivity.start(context, UserCenterFragment.class);
    }


    @Override
    public void goUserOrder(Context context) {
    }

    @Override
    public void goAppMain(Context context) {
        // The launch intent is null when the package has no launcher activity; in that case
        // nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context, such as an
            // application context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void refreshToken(final Context context, String appid, final String channel) {
        // 去服务器请求获取Token.
        final LoginMsgHandler msgHandler = LoginMsgHandler.getInstance();
        AccountRequests.refreshToken(appid, channel, new StringCallback() {
            @Override public void onSuccess(Result<String> result) {
                String content = result.value;
                // A response that arrives after the context is gone is dropped, with no save and
                // no relogin.
                if (LoginUIHelper.isContextInvalid(context)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The token string sits under "data". It is stamped with a login time before
                    // parsing, and the stamped string is what gets saved.
                    content = jsonObject.getString("data");
                    content = LoginUtils.addLoginTime(content);
                    final TokenModel tokenModel = LoginUtils.parseToken(content);
                    // A null TokenModel sends the user to log in again. A JSONException only
                    // prints its stack trace and does neither.
                    if (tokenModel != null) {
                        msgHandler.saveToken(context, content, tokenModel);
                    } else {
                        if (msgHandler.loginMsgClick != null) {
                            msgHandler.loginMsgClick.goRelogin(context);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            // Any request error forces relogin if a click implementation is set. Unlike onSuccess,
            // this path does not check whether the context is still valid.
            @Override public void onError(Result<String> result) {
                if (msgHandler.loginMsgClick != null) {
                    msgHandler.loginMsgClick.goRelogin(context);
                }
            }
        });
    }

    @Override
    public void refreshToken(Context context, String accessToken, String channel, LoginMsgHandler.IRefresh refresh) {
        // Parses the same way as the other overload, but the outcome goes to refresh instead of to
        // navigation; refresh may be null.
        AccountRequests.refreshToken(accessToken, channel, new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) {
                // With an invalid context this returns before reaching refresh, so the listener
                // gets no answer at all.
                if (LoginUIHelper.isContextInvalid(context)) {
                    return;
                }
                String content = result.value;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    content = jsonObject.getString("data");
                    content = LoginUtils.addLoginTime(content);
                    final TokenModel tokenModel = LoginUtils.parseToken(content);
                    if (tokenModel != null) {
                        // true is reported only after the token is saved. A null token, bad JSON
                        // and a request error each report false.
                        LoginMsgHandler.getInstance().saveToken(context, content, tokenModel);
                        if (refresh != null) {
                            refresh.onRefreshFinish(true);
                        }
                    } else if (refresh != null) {
                        refresh.onRefreshFinish(false);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (refresh != null) {
                        refresh.onRefreshFinish(false);
                    }
                }
            }

            @Override
            public void onError(Result<String> result) {
                if (refresh != null) {
                    refresh.onRefreshFinish(false);
                }
            }
        });

    }

    /**
     * enableQQLogin and enableWXLogin return true and enableWeiboLogin returns false, whatever the
     * context.
     */
    @Override
    public boolean enableQQLogin(Context context) {
        return true;
    }

    @Override
    public boolean enableWXLogin(Context context) {
        return true;
    }

    @Override
    public boolean enableWeiboLogin(Context context) {
        return false;
    }

    @Override
    public String getAppAccount(Context mContext, boolean isUseTW) {
        // The flag picks the account name: true (Taiwan) gives "talvavan_cht", false "talvavan".
        return (isUseTW ? "talvavan_cht" : "talvavan");
    }

    @Override
    public String getOldUserInfo(Context mContext) {
        // Always empty; no stored user info is read.
        return "";
    }
}
