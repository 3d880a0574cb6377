/*
 * Starts one-key login with the device's phone number from QuickLoginFragment. After checking the
 * privacy checkbox, it shows a blocking progress dialog and builds a result callback. It then sets
 * up the auth page UI through the shared ShanYanLogin singleton and OneKeyAuthManager, and opens
 * the auth page with two listeners that both receive the callback. A callback error, a non-zero
 * result code, bad JSON or a tap on the custom "other login" button all lead to the older login
 * screen, with this activity finished. UI fields still unset on the singleton get defaults written
 * into it, so they persist for later clicks.
 */
package login.ui.actions;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.util2.AppUtils;
import app.util2.DebouncedClickListener;
import app.login2.ShanYanAuthListener;
import app.login2.ShanYanOneKeyListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.umeng.analytics.MobclickAgent;
import app.common.text.format.ErrorLogger;
import app.sdk.auth.OneKeyAuthManager;
import app.auth.token.AuthUiConfig;

import oms.mmc.shanyan.R;
import com.velviria.base.utils.ShanYanLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginOneKeyListener extends DebouncedClickListener {

    public final QuickLoginFragment fragment;

    public QuickLoginOneKeyListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSafeClick(View v) {
        // The checkbox must be ticked; otherwise only a long toast shows and no dialog or auth
        // request starts.
        if (!fragment.privacyCheckBox.isChecked()) {
            Toast.makeText(fragment.getActivity(), "请同意《服务协议》和《隐私政策》", Toast.LENGTH_LONG).show();
            return;
        }

         // Not cancelable, so it stays up until a callback dismisses it. Both callbacks skip the
         // dismiss when the activity is already invalid.
         final android.app.ProgressDialog dialog = new android.app.ProgressDialog(fragment.getActivity());
         dialog.setCancelable(false);
         dialog.show();

        final ShanYanLogin.OnLoginCallback callback = new ShanYanLogin.OnLoginCallback() {

            @Override
            public void onSuccess(String code, String content) {
                if (LoginUIHelper.isContextInvalid(fragment.getActivity())) {
                    return;
                }
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A "code" of 0 hands the "data" string to LoginUIHelper.handleLoginData. Any
                    // other code falls back to the older login page.
                    int errCode = jsonObject.getInt("code");
                    if (errCode == 0) {
                        LoginUIHelper loginUIHelper = new LoginUIHelper();
                        loginUIHelper.handleLoginData(fragment.getActivity(), jsonObject.getString("data"));
                    } else {
                        // 进入登录页面.
                        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                        fragment.getActivity().finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key lands here and takes the same fallback as a
                    // non-zero code.
                    e.printStackTrace();
                    // 进入登录页面.
                    LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                    fragment.getActivity().finish();
                }
            }

            @Override
            public void onError(String content) {
                if (LoginUIHelper.isContextInvalid(fragment.getActivity())) {
                    return;
                }
                dialog.dismiss();
                // Shows the error text from the callback plus a hint to use another way, then
                // opens the older login page.
                Toast.makeText(fragment.getActivity(), content + "，请用其他方式登录", Toast.LENGTH_LONG).show();
                LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                fragment.getActivity().finish();
            }

        };


        // Shared singleton: every field set on it here stays in place for later clicks.
        final ShanYanLogin config = ShanYanLogin.InstanceHolder.instance;
        // Replaced on each click so the custom button acts on this fragment. Tapping it opens the
        // older login, closes the auth page and finishes this activity.
        config.customInterface = new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
                OneKeyAuthManager.getInstance().quitAuthPage();
                fragment.getActivity().finish();
            }
        };

        final FragmentActivity activity = fragment.getActivity();
        // When a cached UI config exists, it is applied as is and none of the building below runs.
        if (config.cachedUiConfig == null) {
            // 点击一键登录
            final OneKeyAuthManager authManager = OneKeyAuthManager.getInstance();
            // Each null drawable or zero color gets a default only when unset, so values already
            // on the singleton are kept.
            if (config.backDrawable == null) {
                config.backDrawable = activity.getResources().getDrawable(R.drawable.shanyan_close);
            }
            if (config.dialogBackground == null) {
                config.dialogBackground = activity.getResources().getDrawable(R.drawable.shanyan_login_btn_bg);
            }

            if (config.logoDrawable == null) {
                // The logo defaults to the app's own icon.
                config.logoDrawable = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
            }

            if (config.textColor == 0) {
                config.textColor = Color.parseColor("#000000");
            }

            if (config.buttonColor == 0) {
                config.buttonColor = Color.parseColor("#FFFFFF");
            }

            if (config.otherTextColor == 0) {
                config.otherTextColor = Color.parseColor("#000000");
            }

            TextView btn = new TextView(fragment.getActivity());
            btn.setText("其他方式登录");
            btn.setTextColor(config.otherTextColor);
            btn.setPadding(0, 30, 0, 30);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams oklp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts a 400 dp top margin to pixels with rounding: density 2.0 gives 800.5, which
            // is cast to 800, and density 1.5 gives 600.
            oklp.setMargins(0, (int) (400 * activity.getResources().getDisplayMetrics().density + 0.5f), 0, 0);
            oklp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            btn.setLayoutParams(oklp);

            String appName = AppUtils.getAppName(activity);
            // A null or empty name becomes "" so the consent text below never receives null.
            if (TextUtils.isEmpty(appName)) {
                appName = "";
            }

            AuthUiConfig.AuthUiConfigBuilder builder = new AuthUiConfig.AuthUiConfigBuilder();
            builder.navColor = Color.parseColor("#ffffff");
            builder.navText = "";
            builder.navTextColor = Color.parseColor("#000000");
            builder.navReturnImg = config.backDrawable;
            builder.navReturnImgHidden = false;
            builder.backgroundDrawable = config.iconDrawable;
            builder.navReturnImgOffsetX = 10;
            builder.logoImg = config.logoDrawable;
            builder.logoWidth = 90;
            builder.logoHeight = 90;
            builder.logoOffsetY = 70;
            builder.logoHidden = false;
            builder.numberColor = config.textColor;
            builder.numberOffsetY = 200;
            builder.numberSize = 20;
            builder.loginBtnText = "    本机号码一键登录    ";
            builder.loginBtnTextColor = config.buttonColor;
            builder.loginBtnBackground = config.dialogBackground;
            builder.loginBtnOffsetY = 330;
            builder.loginBtnTextSize = 18;
            builder.loginBtnHeight = 45;
            // Adds the "other login" TextView to the auth page, with config.customInterface as its
            // click handler.
            builder.addCustomView(btn, false, false, config.customInterface);
            builder.privacyBaseColor = Color.parseColor("#000000");
            builder.privacyClauseColor = Color.parseColor("#4876FF");
            builder.privacyOffsetBottomY = 30;
            builder.privacyHidden = false;
            // The consent sentence ends with the app name; when the name is empty, that part is
            // left blank.
            String privacyTextEnd = ErrorLogger.concat("并授权 ", appName, " 获取本机号码");
            builder.privacyTextStart = "同意";
            builder.privacyAndText = "和";
            builder.privacySeparator1 = "、";
            builder.privacySeparator2 = "、";
            builder.privacyTextEnd = privacyTextEnd;
            builder.sloganColor = Color.parseColor("#000000");
            builder.sloganOffsetY = 245;
            builder.sloganHidden = true;
            // The configs must be set before applyAuthUiConfig. This method never assigns
            // cachedUiConfig, so this branch runs again on the next click unless that field gets
            // set.
            authManager.setAuthUiConfigs(null, null, builder.build());
            authManager.applyAuthUiConfig();
        } else {
            OneKeyAuthManager.getInstance().setAuthUiConfigs(null, null, config.cachedUiConfig);
            OneKeyAuthManager.getInstance().applyAuthUiConfig();
        }

        // The shared config, the callback and the activity are passed to both listeners.
        OneKeyAuthManager.getInstance().openLoginAuth(true, new ShanYanAuthListener(config, callback, activity), new ShanYanOneKeyListener(config, activity, callback));
        // The analytics event is recorded after the auth page is requested, once for each click
        // that passed the checkbox check.
        MobclickAgent.onEvent(activity, "shanyan_request");
    }
}
