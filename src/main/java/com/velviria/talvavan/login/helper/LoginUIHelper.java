/*
 * Runs the network side of the account screens. Each action checks input through LoginUtils, shows
 * one shared progress dialog, and sends a request to an /auth path with headers signed by PayApi.
 * The reply is turned into a toast, a new screen or a finished Activity. Nearly every callback
 * first returns if its Context is gone, then dismisses the dialog. Password, quick and third-party
 * logins all end in handleLoginData, which stores the token, fetches the profile through
 * getUserInfo, reports profile analytics and broadcasts a login action. The picture captcha is
 * fetched in two requests: a uuid first, then the image for that uuid.
 */
package com.velviria.talvavan.login.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.BingPhoneFragment;
import com.velviria.talvavan.login.fragment.SendErrorFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.umeng.analytics.MobclickAgent;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;
import app.login.callback.CaptchaImageCallback;
import app.login.callback.UuidResultCallback;
import app.login.request.PasswordForgetCallback;
import app.login.request.AccountRequests;
import login.ui.common.ToastHelper;
import analytics.sdk.StatisticsAgent;
import app.http.EmptyHttpListener;
import app.status.StatusInfo;
import sdk.analytics.event.EventLogBuilderHolder;
import sdk.analytics.event.UserProfile;
import app.login.util.LoginUtils;
import pay.network.PayApi;

import java.io.File;

import oms.mmc.tools.OnlineData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods share the mDialog field, so one helper instance keeps one dialog across all its
 * requests. isContextInvalid and trackUserProfile are static and touch no instance state.
 */
public class LoginUIHelper {

    /**
     * Created by showDialog from the first valid Context it gets, and never set back to null.
     * Later calls therefore reuse the same dialog, still bound to that first Context, even when a
     * different Context is passed.
     */
    public ProgressDialog mDialog;

    /**
     * Submits a "$Login" event with "$login_way" set to the given label, such as "phone",
     * "username", "wechat", "qq" or "weibo" from the callers below. Nothing is sent when
     * LoginUtils.isClassMissing() returns true.
     */
    public final void trackLoginWay(String platformWay) {
        if (!LoginUtils.isClassMissing()) {
            EventLogBuilderHolder.EventLogBuilder builder = StatisticsAgent.getInstance().newEventBuilder();
            builder.properties.put("$login_way", platformWay);
            builder.build("$Login").submit();
        }
    }

    public interface IRegistState {
         void hasRegist(boolean hasRegist);
    }
    /**
     * sendSmsCode calls hasSendCode once the SMS request succeeds. The same listener is stored in
     * CaptchaHolder, so the captcha callbacks can reach getPicVerifyCode.
     */
    public interface IReceiveNet {
        void hasSendCode();
        void getPicVerifyCode(Bitmap next, String detecter);
    }
    /**
     * getUserInfo delivers the parsed profile here. updateUserInfo delivers null when there is no
     * access token.
     */
    public interface IGetUserData {
         void onReceivedUserInFo(TalvavanUserInFo info);
    }
    /** The picture-captcha request's listener with what its callback needs. */
    public static class CaptchaHolder extends EmptyHttpListener {
        public final Context context;
        public final LoginUIHelper helper;
        public final IReceiveNet callback;
        public final ToastHelper errorHandler;

        public CaptchaHolder(Context context, LoginUIHelper helper, IReceiveNet callback, ToastHelper errorHandler) {
            this.context = context;
            this.helper = helper;
            this.callback = callback;
            this.errorHandler = errorHandler;
        }
    }

    /**
     * Returns true for null, for an Activity that is finishing, or, on API 17 and above, for one
     * that is destroyed. Any non-Activity Context counts as valid. Callbacks check this because
     * replies can arrive after the screen has closed.
     */
    public static boolean isContextInvalid(Context context){
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            // Activity.isDestroyed exists only from JELLY_BEAN_MR1 (API 17), so older devices rely
            // on isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 显示对话框 **/
    public void showDialog(Context context) {
        // Showing a dialog on an Activity whose window is gone can throw. In that case no dialog
        // is created and no request code depends on it.
        if(isContextInvalid(context)) return ;
        // The message is set only when the dialog is created, so it is never refreshed for later
        // Contexts.
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);

            String message = context.getString(R.string.talvavan_login_waiting_text);
            mDialog.setMessage(message);
        }

        // Avoids a second show() while requests overlap; requestPicVerifyCode, for example, calls
        // showDialog more than once in one flow.
        if(mDialog.isShowing()) return ;
        mDialog.show();
    }

    /**
     * Only an Activity can be finished. Null or any other Context is ignored silently, so callers
     * passing an application Context see no effect.
     */
    public void finishActivity(Context context){
        if(context == null) return ;
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /** 关闭对话框**/
    public void dismissDialog() {
        // When the dialog's own Context is finishing or destroyed, nothing is dismissed. The field
        // keeps that dialog, so later showDialog calls reuse it.
        if (mDialog != null) {
            if (isContextInvalid(mDialog.getContext())) {
                return;
            }
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Sends nothing, and never calls the callback, unless both the phone check (with the quick
     * flag passed through) and the code check pass. The POST carries phone and code with the
     * current access token. No dialog is shown, so the caller's callback handles both outcomes.
     */
    public void bindPhone(final Context context, boolean quick ,String usename, String pwd, StringCallback callback){
        if (LoginUtils.checkPhone(context,quick,usename ) && LoginUtils.checkVerifyCode(context,true, pwd))
        {
            String urlString = PayApi.buildUrl("/auth/user/phone");
            String path = "/auth/user/phone";
            PostRequest<String> request = new PostRequest<>(urlString);
            // buildHeaders takes the host, the HTTP method name and the same path used for the
            // URL. Every request in this class follows this pattern, so a path change must be made
            // in both places.
            request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
            request.headers("access_token", LoginMsgHandler.getInstance().getAccessToken());
            request.params("phone", usename);
            request.params("code", pwd);
            request.execute(callback);
        }
    }

    /**
     * With no access token this returns at once and the callback is never called. Passing a File
     * to params makes OkGo send the body as multipart, with the file under the "file" part.
     */
    public void uploadAvatar(File file, StringCallback callback){
        String accesstoken = LoginMsgHandler.getInstance().getAccessToken();
        if(TextUtils.isEmpty(accesstoken)){
            return;
        }
        String urlString = PayApi.buildUrl("/auth/user/avatar");
        String path = "/auth/user/avatar";
        PostRequest<String> request = new PostRequest<String>(urlString);
        request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
        request.headers("access_token", accesstoken);
        request.params("file", file);
        request.execute(callback);
    }

    /** 修改密码********************************************************/
    public void resetPassword(final Context context, String code, String pwd, String userName){
        // Needs a stored access token, then a valid code and password, and then
        // checkPasswordConfirm with pwd and userName. The && chain stops at the first check that
        // fails, so later checks never run. Success toasts and finishes the screen; failure toasts
        // the server message.
        ToastHelper tool = ToastHelper.getInstance();
        String accesstoken = LoginMsgHandler.getInstance().getAccessToken();
        if(TextUtils.isEmpty(accesstoken)){
            return;
        }
        if (LoginUtils.checkVerifyCode(context,true, code)
        && LoginUtils.checkPassword(context, pwd)
        && LoginUtils.checkPasswordConfirm(context, pwd, userName)){
            showDialog(context);
            StringCallback callback = new StringCallback() {
                @Override
                public void onSuccess(Result<String> response) {
                    if(isContextInvalid(context)) return ;
                    dismissDialog();
                    tool.showTextRes(context,R.string.talvavan_login_hint_forgot_succ);
                    finishActivity(context);

                }

                @Override
                public void onError(Result<String> response) {
                    if(isContextInvalid(context)) return ;
                    dismissDialog();
                    // parseResponseBody turns the failed reply into a StatusInfo. Only its message
                    // is used here; other methods also branch on its numeric code.
                    StatusInfo errorObject = PlatformScheduler.parseResponseBody(response);
                    tool.showText(context, errorObject.message);
                }
            };
            String path = "/auth/user/password/reset";
            String urlString = PayApi.buildUrl(path);
            PostRequest<String> request = new PostRequest<>(urlString);
            request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
            request.headers("access_token", accesstoken);
            request.params("password", pwd);
            // The same pwd value fills both password and password_confirmation, so the two always
            // match in the request.
            request.params("password_confirmation", pwd);
            request.params("code", code);
            request.execute(callback);

        }
    }

    /**
     * Reads the profile cached in LoginMsgHandler, not a fetched one, and does nothing if no user
     * is logged in or nothing is cached. Numeric fields are turned into labels from string-array
     * resources. Then a full profile record is reported: a registration record when regist is
     * true, an update record otherwise.
     */
    public static void trackUserProfile(Context context,boolean regist){
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        if (!handler.isLoggedIn()) {
            return;
        }

        TalvavanUserInFo mUserInfo = handler.userInfo;
        if(mUserInfo == null) return ;

        String[] marry_arry = context.getResources().getStringArray(R.array.talvavan_login_marry_array);
        int married = mUserInfo.getMarried();
        // married is used directly as an index. Values 3 and above give an empty label, and
        // married = 1 picks the array's second entry.
        String marry = married >= 3 ? "": marry_arry[married];
        String[] occupation_arry = context.getResources().getStringArray(R.array.talvavan_login_work_array);
        // The work status is 1-based: 0 and 1 both give index 0, and 5 gives index 4. Any
        // resulting index above 7 gives an empty label; work status 9, for example, becomes index
        // 8.
        int occupation = mUserInfo.getWorkStatus() == 0 ? 0: mUserInfo.getWorkStatus()-1;
        String occu = occupation > 7 || occupation < 0 ? "": occupation_arry[occupation];

        String birthday = LoginUtils.formatTime(mUserInfo.getBirthday(), mUserInfo.getTimezone(), "");
        // Gender code 2 gives the unknown label and 1 gives "男"; every other value, 0 included,
        // gives "女".
        String sex_s = mUserInfo.getGender() == 2 ? "未知性别": (mUserInfo.getGender() == 1 ? "男": "女");

        // handleLoginData passes true, so a login reports through newInfoLogBuilder.
        // updateUserInfo passes false and reports through newInfoUpdateLogBuilder. phone is set
        // twice in each builder with the same value.
        if(regist){
            if(!LoginUtils.isClassMissing()){
                UserProfile.ProfileBuilder builder = StatisticsAgent.getInstance().newInfoLogBuilder();
                builder.appUserId(mUserInfo.getUserId());
                builder.birthday(birthday);
                builder.username(mUserInfo.getNickName());
                builder.phone(mUserInfo.getPhone());
                builder.gender(sex_s);
                builder.mail(mUserInfo.getEmail());
                builder.maritalStatus(marry);
                builder.workStatus(occu);
                builder.phone(mUserInfo.getPhone());
                builder.build().report();
            }

        }else{

            if(!LoginUtils.isClassMissing()){
                UserProfile.ProfileBuilder builder = StatisticsAgent.getInstance().newInfoUpdateLogBuilder();
                builder.appUserId(mUserInfo.getUserId());
                builder.birthday(birthday);
                builder.username(mUserInfo.getNickName());
                builder.phone(mUserInfo.getPhone());
                builder.gender(sex_s);
                builder.mail(mUserInfo.getEmail());
                builder.maritalStatus(marry);
                builder.workStatus(occu);
                builder.phone(mUserInfo.getPhone());
                builder.build().report();
            }
        }

        // Runs whether regist is true or false, after the branch above. It builds a record
        // carrying only "$app_userid" and hands its values map to linkInfo as a JSONObject, once
        // each default key is present.
        if(!LoginUtils.isClassMissing()){
            UserProfile.ProfileBuilder builder = StatisticsAgent.getInstance().newInfoUpdateLogBuilder();
            builder.props.put("$app_userid", mUserInfo.getUserId());
            UserProfile properties = builder.build();
            // 未设置的属性补空值
            for (String key : properties.defaultKeys) {
                if (!properties.values.containsKey(key)) {
                    properties.values.put(key, "");
                }
            }
            StatisticsAgent.getInstance().linkInfo(new JSONObject(properties.values));
        }
    }
    /**更新用户信息*****************************************************/
    public void updateUserInfo(final Context context, TalvavanUserInFo userInFo, IGetUserData iGetUserData) {
        // Without an access token, the callback gets null at once and nothing is sent. Otherwise
        // the analytics update goes out first, then a PUT with the new fields. On success the
        // profile is fetched again, so the stored copy and the callback get the server's version.
        // On error only a toast is shown and iGetUserData is never called.
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        String accesstoken = handler.getAccessToken();
        if(TextUtils.isEmpty(accesstoken)){
            if(iGetUserData != null){
                iGetUserData.onReceivedUserInFo(null);
            }
            return;
        }
        // trackUserProfile reads the profile stored in LoginMsgHandler, so the reported values are
        // the ones from before this update.
        trackUserProfile(context,false);
        showDialog(context);
        StringCallback callback = new StringCallback(){

            @Override
            public void onSuccess(Result<String> response) {
                if(isContextInvalid(context)) return ;
                dismissDialog();
                getUserInfo(context, iGetUserData);
            }

            @Override
            public void onError(Result<String> response) {
                if(isContextInvalid(context)) return ;
                dismissDialog();
                StatusInfo errorObject = PlatformScheduler.parseResponseBody(response);
                ToastHelper.getInstance().showText(context, errorObject.message);
            }
        };

        String path = "/auth/user/info";
        String urlString = PayApi.buildUrl(path);
        PutRequest<String> request = new PutRequest<>(urlString);
        request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
        request.headers("access_token", accesstoken);
        request.params("nickname", userInFo.getNickName());
        request.params("gender", userInFo.getGender());
        request.params("birthday", userInFo.getBirthday());

        // realname is filled from getNickName, so it always carries the same value as nickname.
        request.params("realname", userInFo.getNickName());
        request.params("marriage", userInFo.getMarried());
        request.params("job", userInFo.getWorkStatus());

        request.params("province", userInFo.getProvince());
        request.params("city", userInFo.getCity());
        request.params("area", userInFo.getArea());

        // avatar is left out of the request when it is empty, rather than sent as a blank value.
        if(!TextUtils.isEmpty(userInFo.getAvatar())){
            request.params("avatar", userInFo.getAvatar());
        }
        request.params("birth_province", userInFo.getBirthProvince());
        request.params("birth_city", userInFo.getBirthCity());
        request.params("birth_area", userInFo.getBirthArea());
        request.execute(callback);

    }

    /**
     * Returns without calling back if there is no access token. On success it parses the reply's
     * "data" field, saves both the raw string and the parsed object in LoginMsgHandler, then
     * passes the object on. A JSON error or a failed request shows at most a toast and never calls
     * iGetUserData.
     */
    public void getUserInfo(final Context context, IGetUserData iGetUserData){
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        String accesstoken = handler.getAccessToken();
        if(TextUtils.isEmpty(accesstoken)){
            return;
        }
        showDialog(context);
        StringCallback callback = new StringCallback(){

            @Override
            public void onSuccess(Result<String> response) {
                if(isContextInvalid(context)) return ;
                dismissDialog();
                try {
                    String body = response.value;
                    JSONObject jsonObject = new JSONObject(body);
                    // "data" is read twice: once to parse, once to store the raw JSON next to the
                    // parsed object.
                    TalvavanUserInFo info = LoginUtils.parseUserInfo(jsonObject.getString("data"));
                    LoginMsgHandler.getInstance().saveUserInfo(context,jsonObject.getString("data") ,info);

                    if(iGetUserData != null){
                        iGetUserData.onReceivedUserInFo(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Result<String> response) {
                if(isContextInvalid(context)) return ;
                dismissDialog();
                StatusInfo errorObject = PlatformScheduler.parseResponseBody(response);
                PlatformScheduler.showToast(context, errorObject.message);
            }

        };

        String path = "/auth/user/info";
        String urlString = PayApi.buildUrl(path);
        GetRequest<String> request = new GetRequest<>(urlString);
        request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
        request.headers("access_token", accesstoken);
        request.execute(callback);
    }

    /** 第三方登陆*******************************************************/
    public void thirdLogin(final Context context, final ThirdUserInFo mThirdInfo) {
        // Platform 1 is tracked as wechat, 2 as qq and 3 as weibo. The first request, GET
        // /auth/user/third, looks up the open_id. Error 304026 opens BingPhoneFragment with the
        // third-party info, shows the message and finishes the screen. Error 304025 opens
        // SendErrorFragment with the same bundle. Other errors only show a toast. On success,
        // AccountRequests.thirdLogin performs the actual login, and its reply goes to
        // handleLoginData.
        showDialog(context);
        if(mThirdInfo.getPlatform() == 1){
            trackLoginWay("wechat");
        }else if(mThirdInfo.getPlatform() == 2){
            trackLoginWay("qq");
        }else if(mThirdInfo.getPlatform() == 3){
            trackLoginWay("weibo");
        }
        StringCallback callback = new StringCallback() {

            @Override
            public void onError(Result<String> response) {

                if(isContextInvalid(context)) return ;
                dismissDialog();

                StatusInfo errorObject = PlatformScheduler.parseResponseBody(response);
                if(errorObject.code == 304026){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mThirdInfo);
                    LoginDisplayActivity.startWithArgs(context, BingPhoneFragment.class, bundle);
                    PlatformScheduler.showToast(context, errorObject.message);
                    finishActivity(context);
                }else if(errorObject.code == 304025){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mThirdInfo);
                    LoginDisplayActivity.startWithArgs(context, SendErrorFragment.class, bundle);
                }else{
                    PlatformScheduler.showToast(context, errorObject.message);
                }
            }

            @Override
            public void onSuccess(Result<String> response) {
                // This step neither checks the Context nor dismisses the dialog, so the dialog
                // stays up until the inner thirdLogin callback runs. Timezone and phone are sent
                // as empty strings.
                String phone = "";
                String timezone = "";
                AccountRequests.thirdLogin(mThirdInfo, timezone, phone, new StringCallback(){

                    @Override
                    public void onError(Result<String> result) {
                        if(isContextInvalid(context)) return ;
                        dismissDialog();
                        StatusInfo errorObject = PlatformScheduler.parseResponseBody(result);
                        PlatformScheduler.showToast(context, errorObject.message);
                    }

                    @Override
                    public void onSuccess(Result<String> result) {
                        if(isContextInvalid(context)) return ;
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result.value);
                            handleLoginData(context, jsonObject.getString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        String path = "/auth/user/third";
        String urlString = PayApi.buildUrl(path);
        GetRequest<String> request = new GetRequest<>(urlString);
        request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
        // The register_type values differ from the analytics labels: platform 3 is sent as "sina".
        // Any platform other than 1 to 3 sends no register_type at all.
        if(mThirdInfo.getPlatform() == 2){
            request.params("register_type", "qq");
        }else if(mThirdInfo.getPlatform() == 1){
            request.params("register_type", "wechat");
        }else if(mThirdInfo.getPlatform() == 3){
            request.params("register_type", "sina");
        }
        request.params("open_id", mThirdInfo.getOpenid());
        request.execute(callback);

    }

    /** 登陆*************************************************************/
    public void login(final Context context,final String username, String pwd, boolean is_pwd, boolean quik){
        // quik selects an SMS-code login (phone and code to /auth/user/quick) over a password
        // login (account and password to /auth/user/password). In quick mode the phone check gets
        // is_pwd as its flag. In password mode the username only has to be non-empty.
        // checkVerifyCode receives quik, so one call covers both the code and the password.
        if(quik){
            if(!LoginUtils.checkPhone(context, is_pwd, username)){
                return ;
            }
        }else{
            ToastHelper tool = ToastHelper.getInstance();
            if(TextUtils.isEmpty(username)){
                tool.showTextRes(context, R.string.talvavan_login_hint_phone2);
                return;
            }
        }
        if(LoginUtils.checkVerifyCode(context, quik,pwd)){
            showDialog(context);
            if(quik){
                trackLoginWay("phone");
            }else{
                trackLoginWay("username");
            }
            StringCallback callback = new StringCallback() {
                @Override
                public void onSuccess(Result<String> response) {
                    if(isContextInvalid(context)) return ;
                    dismissDialog();
                    // Any exception from parsing or from handleLoginData is printed and ignored.
                    // The Umeng login-way and success events below are still sent afterwards.
                    try {
                        JSONObject jsonObject = new JSONObject(response.value);
                        handleLoginData(context, jsonObject.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(quik){
                        MobclickAgent.onEvent(context, "plug_login_way", "快捷登录");
                    }else{
                        MobclickAgent.onEvent(context, "plug_login_way", "账号登录");
                    }
                    MobclickAgent.onEvent(context, "plug_login_success");
                }

                @Override
                public void onError(Result<String> response) {
                    if(isContextInvalid(context)) return ;
                    dismissDialog();
                    StatusInfo errorObject = PlatformScheduler.parseResponseBody(response);
                    // 304025 opens SendErrorFragment with no arguments; thirdLogin, by contrast,
                    // passes the third-party info.
                    if(errorObject.code == 304025){
                        LoginDisplayActivity.start(context, SendErrorFragment.class);
                    }else{
                        PlatformScheduler.showToast(context, errorObject.message);
                    }
                }
            };

            String path = quik?"/auth/user/quick":"/auth/user/password";
            String urlString = PayApi.buildUrl(path);
            PostRequest<String> request = new PostRequest<>(urlString);
            request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
            if(quik){
                request.params("phone", username);
                request.params("code", pwd);
            }else{
                request.params("account", username);
                request.params("password", pwd);
            }
            request.execute(callback);
        }

    }

    /**
     * thirdInfo is the "data" JSON from any login reply. addLoginTime stamps it, and parseToken
     * turns it into a TokenModel; a null model only shows the login-failed toast.
     */
    public void handleLoginData(final Context context, String thirdInfo) {
        ToastHelper tool = ToastHelper.getInstance();
        String json = LoginUtils.addLoginTime(thirdInfo);
        TokenModel model = LoginUtils.parseToken(json);
        if (model == null) {
            //提示登录失败,稍后再试
            tool.showTextRes(context, R.string.talvavan_login_hint_login_fail);
        } else {
            LoginMsgHandler handler = LoginMsgHandler.getInstance();
            // exitLogin and saveToken must run before getUserInfo. getUserInfo reads the access
            // token from this same handler and sends nothing when it is empty.
            handler.exitLogin(context);
            handler.saveToken(context, json, model);
            // 获取服务器的用户信息
            getUserInfo(context, new IGetUserData() {
                @Override
                public void onReceivedUserInFo(TalvavanUserInFo info) {
                    if(isContextInvalid(context)) return ;
                    // Null arrives only if getUserInfo calls back with a null parse result; in
                    // that case the new session is cleared again. A failed profile request never
                    // calls back, so the saved token stays and the screen stays open.
                    if(info == null){
                        // 则需要进行登出操作
                        handler.exitLogin(context);
                        tool.showTextRes(context, R.string.talvavan_login_hint_login_fail);
                        return;
                    }
                    //判断是否跳转至完善资料页,从onlineConfig获取是否需要跳转完善资料页
                    String s = OnlineData.getInstance().getCachedString(context, "login_goProfile", "true");
                    // The online-config value defaults to "true" when nothing is cached. The
                    // profile screen opens only when the profile is incomplete and the value is
                    // exactly "true".
                    if (LoginUtils.isProfileIncomplete(info) && s.equals("true")) {
                        handler.loginMsgClick.goProfile(context, true);
                    }
                    trackUserProfile(context, true);
                    // Other components are told about the login through the
                    // "mmc.talvavan.login.action" broadcast, which carries the package name and a
                    // login type of 1. The screen is finished afterwards.
                    Intent intent = new Intent();
                    intent.setAction("mmc.talvavan.login.action");
                    if (context != null && context.getPackageName() != null) {
                        intent.putExtra("talvavan_login_pkg", context.getPackageName());
                    }
                    intent.putExtra("talvavan_login_type", 1);
                    context.sendBroadcast(intent);
                    finishActivity(context);
                }
            });
        }
    }



    /**
     * resetpwd true only checks the email; otherwise the phone and the SMS code are checked. The
     * password check applies in both cases. The request to /auth/user/quick, with phone, code and
     * password, is built only when resetpwd is false.
     */
    public void register(final Context context, final String username, String code1, final String code2, boolean quick, boolean resetpwd) {
        ToastHelper tool = ToastHelper.getInstance();
        // Read before the request and captured by the callback, so the click handler in place when
        // register is called is the one used.
        ILoginMsgClick click = LoginMsgHandler.getInstance().loginMsgClick;
        if(resetpwd){
            if(!LoginUtils.checkEmail(context, username)){
                return ;
            }
        }else{
            if(!LoginUtils.checkPhone(context,quick, username) || !LoginUtils.checkVerifyCode(context,true, code1)){
                return ;
            }
        }
        if(LoginUtils.checkPassword(context, code2)){
            showDialog(context);
            StringCallback callback = new StringCallback() {
                @Override
                public void onError(Result<String> response) {
                    if(isContextInvalid(context)) return ;
                    dismissDialog();
                    // Every failure shows the same registration-failed text; the server's message
                    // is not parsed.
                    tool.showTextRes(context, R.string.talvavan_login_hint_regist_fail);
                }

                @Override
                public void onSuccess(Result<String> response) {
                    if(isContextInvalid(context)) return ;
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response.value);
                        String data = jsonObject.getString("data");
                        String json = LoginUtils.addLoginTime(data);
                        TokenModel model = LoginUtils.parseToken(json);
                        // Stores the token the same way handleLoginData does, but fetches no
                        // profile. After the registration event it goes straight to the profile
                        // screen, when a click handler exists, and finishes.
                        if (model == null) {
                            //提示注册失败
                            tool.showTextRes(context, R.string.talvavan_login_hint_regist_fail);
                        } else {
                            LoginMsgHandler handler = LoginMsgHandler.getInstance();
                            handler.exitLogin(context);
                            handler.saveToken(context, json, model);
                            tool.showTextRes(context, R.string.talvavan_login_hint_regist_succ);

                            // 注册统计
                            if (!LoginUtils.isClassMissing()) {
                                EventLogBuilderHolder.EventLogBuilder builder = StatisticsAgent.getInstance().newEventBuilder();
                                builder.properties.put("$regist_way", "phone");
                                builder.build("$Regist").submit();
                            }

                            if(click != null){
                                click.goProfile(context, true);
                            }

                            finishActivity(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            if(!resetpwd){
                String path = "/auth/user/quick";
                String urlString = PayApi.buildUrl(path);
                PostRequest<String> request = new PostRequest<>(urlString);
                request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));

                request.params("phone", username);
                request.params("code", code1);
                request.params("password", code2);
                request.execute(callback);
            }

        }


    }

    // 邮箱注册
    public void registerByEmail(final Context context, String email, String pwd, String code, final StringCallback baseRequestHandler) {
        // Checks email, password and code in order. The wrapper callback dismisses the dialog,
        // then forwards the reply to baseRequestHandler, which must not be null; an error also
        // adds a network-failure toast. The work itself is left to checkAccountState, whose
        // PasswordForgetCallback receives the email, password, code and the wrapper.
        ToastHelper tool = ToastHelper.getInstance();
        if(LoginUtils.checkEmail(context,email)
        && LoginUtils.checkPassword(context, pwd)
        && LoginUtils.checkVerifyCode(context, true, code)){
            showDialog(context);

            final StringCallback callback = new StringCallback() {

                @Override
                public void onSuccess(Result<String> result) {
                    if(isContextInvalid(context)) return;
                    dismissDialog();
                    baseRequestHandler.onSuccess(result);
                }

                @Override
                public void onError(Result<String> result) {
                    if(isContextInvalid(context)) return;
                    dismissDialog();
                    baseRequestHandler.onError(result);
                    tool.showTextRes(context, R.string.talvavan_login_hint_net_fail);
                }
            };

            AccountRequests.checkAccountState(email, new PasswordForgetCallback(email, pwd, code, callback, context));
        }
    }

    // 绑定邮箱
    public void bindEmail(final Context context, String email, String code, final StringCallback baseRequestHandler){
        // Same wrapper pattern as registerByEmail. The POST to /auth/user/email sends the stored
        // access token as given, without checking it for empty first.
        ToastHelper tool = ToastHelper.getInstance();
        if(LoginUtils.checkEmail(context,email)
        && LoginUtils.checkVerifyCode(context,true, code)){

            showDialog(context);

            final StringCallback callback = new StringCallback() {

                @Override
                public void onSuccess(Result<String> result) {
                    if(isContextInvalid(context)) return;
                    dismissDialog();
                    baseRequestHandler.onSuccess(result);
                }

                @Override
                public void onError(Result<String> result) {
                    if(isContextInvalid(context)) return;
                    dismissDialog();
                    baseRequestHandler.onError(result);
                    tool.showTextRes(context, R.string.talvavan_login_hint_net_fail);
                }
            };

            String urlString = PayApi.buildUrl("/auth/user/email");
            String path = "/auth/user/email";
            PostRequest<String> request = new PostRequest<>(urlString);
            request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
            request.headers("access_token", LoginMsgHandler.getInstance().getAccessToken());
            request.params("email", email);
            request.params("code", code);
            request.execute(callback);
        }
    }


    /** 忘记密码***********************************************************/
    public void forgetPassword(final Context context, final String phone, String code, String pwd, String userName, boolean send){
        // Needs a valid phone (with send as the check's flag), code, password and confirmation.
        // The reset POST carries no access token and uses type "phone". On success it ends the
        // stored session with exitLogin, toasts and finishes the screen.
        ToastHelper tool = ToastHelper.getInstance();
        // 修改密码
        if(LoginUtils.checkPhone(context,send,phone)
        && LoginUtils.checkVerifyCode(context,true, code)
        && LoginUtils.checkPassword(context,pwd)
        && LoginUtils.checkPasswordConfirm(context, pwd, userName)){
            showDialog(context);
            StringCallback callback = new StringCallback() {

                @Override
                public void onSuccess(Result<String> result) {
                    if(isContextInvalid(context)) return;
                    dismissDialog();

                    LoginMsgHandler.getInstance().exitLogin(context);

                    tool.showTextRes(context,R.string.talvavan_login_hint_forgot_succ);

                    finishActivity(context);

                }

                @Override
                public void onError(Result<String> result) {
                    if(isContextInvalid(context)) return;
                    dismissDialog();
                    StatusInfo object = PlatformScheduler.parseResponseBody(result);
                    tool.showText(context, object.message);
                }
            };

            String path = "/auth/user/password/forget";
            String urlString = PayApi.buildUrl(path);
            PostRequest<String> request = new PostRequest<>(urlString);
            request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
            request.params("account", phone);
            request.params("password", pwd);
            request.params("type", "phone");
            request.params("code", code);
            request.execute(callback);

        }
    }

    /**
     * 获取验证码
     */
    public void sendSmsCode(final Context context, final String uuid, final String verify,
                       String code, final boolean china, final IReceiveNet receiveNet) {
        // The number sent as "phone" comes from the code argument; the phone parameter is not
        // used. china picks "mainland" or "oversea". uuid and verify_code are added only when
        // non-empty, so a plain first request carries neither.
        showDialog(context);
        ToastHelper tool = ToastHelper.getInstance();
        StringCallback callback = new StringCallback() {

            @Override
            public void onError(Result<String> result) {
                if(isContextInvalid(context)) return;
                dismissDialog();
                StatusInfo errorObject = PlatformScheduler.parseResponseBody(result);
                // Error 304072 starts the picture-captcha flow instead of showing a toast, so a
                // later retry can send the uuid and the typed code through the parameters above.
                if(errorObject.code == 304072){
                    requestPicVerifyCode(context, receiveNet);
                }else{
                    tool.showText(context, errorObject.message);
                }
            }

            @Override
            public void onSuccess(Result<String> result) {
                if(isContextInvalid(context)) return;
                dismissDialog();
                if(receiveNet != null){
                    receiveNet.hasSendCode();
                }
            }
        };
        String path = "/auth/sms";
        String urlString = PayApi.buildUrl(path);
        PostRequest<String> request = new PostRequest<>(urlString);
        request.headers(PayApi.buildHeaders(PayApi.getHost(),request.getMethod().toString(),path));
        request.params("phone", code);
        request.params("phone_type", china?"mainland":"oversea");
        if(!TextUtils.isEmpty(uuid)){
            request.params("uuid", uuid);
        }
        if(!TextUtils.isEmpty(verify)){
            request.params("verify_code", verify);
        }
        request.execute(callback);

    }

    /**获取图形验证码***********************************************************/
    public void requestPicVerifyCode(final Context context, final IReceiveNet receiveNet){
        // 先获取uuid
        final ToastHelper tool = ToastHelper.getInstance();
        // Step two of the captcha flow. The holder's onSuccess receives the uuid as an Object and
        // requests the image from /auth/verify/code for that uuid. CaptchaImageCallback gets the
        // holder, and so the context, helper, listener and toast helper, along with the uuid.
        CaptchaHolder callback = new CaptchaHolder(context, this, receiveNet, tool) {

            @Override
            public void onSuccess(Object o) {
                // The cast runs before the Context check, so o must be a String.
                String result = (String) o;
                if(isContextInvalid(context)) return;
                showDialog(context);
                CaptchaImageCallback request = new CaptchaImageCallback(this, result);
                String path = "/auth/verify/code";
                String urlString = PayApi.buildUrl(path);
                GetRequest<String> request2 = new GetRequest<>(urlString);
                request2.headers(PayApi.buildHeaders(PayApi.getHost(),request2.getMethod().toString(),path));
                request2.params("uuid", result);
                request2.execute(request);

            }
        };
        // Step one: GET /auth/uuid. Its reply goes to UuidResultCallback, which receives this
        // helper, the Context, a toast helper and the CaptchaHolder for step two.
        showDialog(context);
        ToastHelper tool1 = ToastHelper.getInstance();
        UuidResultCallback request = new UuidResultCallback(this, context, tool1, callback);
        String path = "/auth/uuid";
        String urlString = PayApi.buildUrl(path);
        GetRequest<String> request1 = new GetRequest<>(urlString);
        request1.headers(PayApi.buildHeaders(PayApi.getHost(),request1.getMethod().toString(),path));
        request1.execute(request);
    }

}
