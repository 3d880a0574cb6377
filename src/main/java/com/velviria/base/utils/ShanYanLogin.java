/*
 * Runs the one-key phone-number login. showLoginPage styles the SDK's authorization page, adds an
 * extra text view for other login methods, and opens the page with two listeners. Each listener
 * gets this object, the activity and the caller's OnLoginCallback. prefetchPhoneNumber asks the
 * SDK for phone info ahead of time and only logs the reply. verifyAccessToken posts a token to the
 * backend and hands the response to ShanYanTokenCallback. Styling fields live on the single shared
 * instance, so values set once persist across later pages.
 */
package com.velviria.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.lzy.okgo.request.PostRequest;
import com.velviria.base.R;
import com.umeng.analytics.MobclickAgent;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import app.common.OneKeyLoginHandler;
import app.common.ShanYanAuthListener;
import app.common.ShanYanTokenCallback;
import pay.network.PayApi;

import app.util2.AppUtils;
import app.util2.Logger;

public class ShanYanLogin {

    /**
     * Click handler handed to the SDK along with the extra text view. It is passed even when null.
     */
    public ShanYanCustomInterface customInterface;
    /** The one-key screen's auth page config once built (null: build it). */
    public app.auth.token.AuthUiConfig cachedUiConfig;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first used, and JVM class
     * initialization prevents a second copy.
     */
    public static class InstanceHolder {
        public static final ShanYanLogin instance = new ShanYanLogin();
    }

    private ShanYanLogin() {
    }

    public void showLoginPage(Activity context, final OnLoginCallback callback) {
        OneKeyLoginManager sdk = OneKeyLoginManager.getInstance();

        // Each styling default is applied only when the field is unset. Values a caller assigns
        // beforehand win, and later calls reuse the same objects.
        if (backDrawable == null) {
            backDrawable = context.getResources().getDrawable(R.drawable.shanyan_back);
        }
        if (dialogBackground == null) {
            dialogBackground = context.getResources().getDrawable(R.drawable.base_send_question_bg);
        }
        if (logoDrawable == null) {
            logoDrawable = AppUtils.getAppIcon(context);
        }
        // Zero counts as unset, so a caller cannot keep 0 (fully transparent). It is replaced with
        // opaque white from "#FFFFFF".
        if (textColor == 0) {
            textColor = Color.parseColor("#FFFFFF");
        }
        if (buttonColor == 0) {
            buttonColor = Color.parseColor("#FFFFFF");
        }
        if (otherTextColor == 0) {
            otherTextColor = Color.parseColor("#FFFFFF");
        }
        String appName = AppUtils.getAppName(context);
        // A null or empty name becomes "", so the privacy text never contains the word null.
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }
        // 添加自定义控件
        TextView otherLogin = new TextView(context);
        otherLogin.setText("其他方式登录");
        otherLogin.setTextColor(otherTextColor);
        otherLogin.setPadding(0, 30, 0, 30);
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Converts 400dp to pixels with rounding. At density 2.75, 400 × 2.75 + 0.5 = 1100.5,
        // which is cast to 1100.
        layoutParams.setMargins(0, (int) (context.getResources().getDisplayMetrics().density * 400.0F + 0.5F), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLogin.setLayoutParams(layoutParams);

        // 授权页界面配置
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        builder.setNavColor(Color.parseColor("#ffffff"));
        builder.setNavText("");
        builder.setNavTextColor(Color.parseColor("#000000"));
        builder.setNavReturnImgPath(backDrawable);
        builder.setNavReturnImgHidden(false);
        // iconDrawable gets no default here, so the background is whatever a caller assigned,
        // possibly null.
        builder.setAuthBGImgPath(iconDrawable);
        builder.setNavReturnBtnOffsetX(10);
        builder.setLogoImgPath(logoDrawable);
        builder.setLogoWidth(90);
        builder.setLogoHeight(90);
        builder.setLogoOffsetY(70);
        builder.setLogoHidden(false);
        builder.setNumberColor(textColor);
        builder.setNumFieldOffsetY(200);
        builder.setNumberSize(20);
        builder.setLogBtnText("    本机号码一键登录    ");
        builder.setLogBtnTextColor(buttonColor);
        builder.setLogBtnImgPath(dialogBackground);
        builder.setLogBtnOffsetY(330);
        builder.setLogBtnTextSize(18);
        builder.setLogBtnHeight(57);
        builder.addCustomView(otherLogin, false, false, customInterface);
        builder.setAppPrivacyColor(Color.parseColor("#6D5281"), Color.parseColor("#6D5281"));
        builder.setPrivacyOffsetBottomY(30);
        builder.setPrivacyHidden(false);
        builder.setPrivacyText("同意", "和", "、", "、", "并授权 " + appName + " 获取本机号码");
        builder.setSloganTextColor(Color.parseColor("#6D5281"));
        builder.setSloganOffsetY(245);
        builder.setSloganHidden(true);
        builder.setCheckedImgPath(context.getResources().getDrawable(R.drawable.base_check_box));
        builder.setCheckBoxMargin(0, 3, 0, 0);
        // The theme is set before openLoginAuth so that the page opens with this styling.
        sdk.setAuthThemeConfig(builder.build());

        //监听
        OneKeyLoginManager.getInstance().openLoginAuth(true,
                new ShanYanAuthListener(this, callback, context),
                new OneKeyLoginHandler(this, context, callback));

        //日志记录
        MobclickAgent.onEvent(context, "shanyan_request");
    }

    public void prefetchPhoneNumber() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int i, String s) {
                // The status code and message are only logged. No result is stored or returned.
                Logger.info("闪验预选号：" + s + "--" + i);
            }
        });
    }

    public Drawable backDrawable;
    public Drawable iconDrawable;
    public Drawable dialogBackground;
    public Drawable logoDrawable;
    public int textColor = 0;
    public int buttonColor = 0;
    public int otherTextColor = 0;
    public String appId;

    public static void verifyAccessToken(final ShanYanLogin manage, final Activity context, final String anyString, final OnLoginCallback callback) {
        // With no appId the method only logs and returns, so the callback is never invoked on this
        // path.
        if (TextUtils.isEmpty(manage.appId)) {
            Logger.error("---请配置appid");
        } else {
            String url = PayApi.buildUrl("/auth/user/one/sy");
            PostRequest params = new PostRequest<>(url);
            // Header building gets the host, the HTTP method and the same path used for the URL,
            // so the two path strings must stay identical.
            params.headers(PayApi.buildHeaders(PayApi.getHost(), params.getMethod().toString(), "/auth/user/one/sy"));
            params.params("appId", manage.appId);
            // The token arrives as anyString and is sent unchanged.
            params.params("accessToken", anyString);
            params.params("flag", "v2");
            params.execute(new ShanYanTokenCallback(manage, callback, context));
        }
    }

    /**
     * Result contract for one login attempt: an error code string on failure, or the user id and
     * token on success.
     */
    public interface OnLoginCallback {
        void onError(String failedCode);

        void onSuccess(String userId, String token);
    }
}
