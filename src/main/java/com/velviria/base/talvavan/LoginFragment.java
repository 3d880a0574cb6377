/*
 * Login screen built on LoginCommonFragment. It offers a verification-code mode or an
 * account-and-password mode, plus WeChat, QQ and Weibo login through ThirdLoginHelper.
 * onViewCreated sets the title bar, creates the helper, then initViews2 wires the views, starts in
 * code mode and starts a region lookup behind a non-cancelable progress dialog. applyRegion
 * switches to password mode for any country but CN. The confirm button and each third-party button
 * first require the agreement checkbox. loginComplete routes third-party results to uiHelper.
 */
package com.velviria.base.talvavan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.LoginCommonFragment;
import com.velviria.talvavan.login.helper.ThirdLoginHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.view.LogintabLayout;
import com.umeng.analytics.MobclickAgent;

import app.helper.ErrorLogger;
import app.common.ToastHelper;
import app.login.click.CountryLoginCallback;
import app.login.util.LoginUtils;
import app.login.request.AccountRequests;

import app.util2.DebouncedClickListener;

/**
 * 登录
 */
public class LoginFragment extends LoginCommonFragment
        implements ThirdLoginHelper.IThirdLoginListener, LogintabLayout.ILoginWayChange {

    /**
     * true means verification-code mode and false means account-and-password mode; login() and
     * updateLoginMode() branch on it.
     */
    public boolean directLogin = false;

    public LogintabLayout tabLayout;
    public CheckBox       agreeCheckBox;

    public View      passwordLayout;
    public EditText  passwordEdit;
    public ImageView passwordToggle;

    public Button       forgotButton;
    public FrameLayout  otherLoginLine;
    public LinearLayout wxLoginButton, qqLoginButton, weiboLoginButton;
    /**
     * Label of the third-party channel last started, sent with the analytics event when that login
     * completes.
     */
    public String       loginWay = "";

    public ImageView appIcon;

    public ThirdLoginHelper thirdLoginHelper;

    // 为 true 时隐藏找回密码按钮和登录方式切换
    public boolean showForgotButton = true;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, container, false);
    }

    /**
     * Fixed value given to the parent class; its meaning is defined there.
     */
    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        thirdLoginHelper = new ThirdLoginHelper();
        initViews2(view);
    }

    public void initTitleBar() {
        // 右边的点击文本和点击动作
        getTitleBar().setRightButton(getString(R.string.talvavan_login_login_text), "先去逛逛>", v -> {
            // Opens the app's main screen only when a listener is set, but finishes the activity
            // either way.
            if (msgClickListener != null)
                msgClickListener.goAppMain(getActivity());
            getActivity().finish();
        });
    }


    public void initViews2(View view) {
        // confirmButton comes from the parent class; its click reaches confirm().
        confirmButton.setText(R.string.talvavan_login_login_text);

        appIcon = (ImageView) view.findViewById(R.id.talvavan_login_app_icon_iv);

        tabLayout = (LogintabLayout) view.findViewById(R.id.talvavan_login_tab);
        tabLayout.setWayChange(this);

        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout);
        passwordEdit = (EditText) view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = (ImageView) view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);

        forgotButton = (Button) view.findViewById(R.id.talvavan_login_forgot_btn);
        forgotButton.setOnClickListener(this);

        otherLoginLine = (FrameLayout) view.findViewById(R.id.talvavan_login_other_line);
        wxLoginButton = (LinearLayout) view.findViewById(R.id.talvavan_login_other_wx_btn);
        wxLoginButton.setOnClickListener(this);
        qqLoginButton = (LinearLayout) view.findViewById(R.id.talvavan_login_other_qq_btn);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton = (LinearLayout) view.findViewById(R.id.talvavan_login_other_weibo_btn);
        weiboLoginButton.setOnClickListener(this);

        // With no listener, all three third-party buttons and the divider line stay visible as in
        // the layout.
        if (msgClickListener != null) {
            boolean enableWxLogin = msgClickListener.enableWXLogin(getActivity());
            boolean enableQQ = msgClickListener.enableQQLogin(getActivity());
            boolean enableWb = msgClickListener.enableQQLogin(getActivity());
            // The divider line is hidden only when all three flags are false; otherwise each
            // button is hidden on its own flag.
            if (!enableWxLogin && !enableQQ && !enableWb) {
                otherLoginLine.setVisibility(View.GONE);
                wxLoginButton.setVisibility(View.GONE);
                qqLoginButton.setVisibility(View.GONE);
                weiboLoginButton.setVisibility(View.GONE);
            } else {
                if (!enableWxLogin) wxLoginButton.setVisibility(View.GONE);
                if (!enableQQ) qqLoginButton.setVisibility(View.GONE);
                if (!enableWb) weiboLoginButton.setVisibility(View.GONE);
            }
        }

        directLogin = true; // 默认是验证码登陆
        // The tab is given the mode before updateLoginMode so the tab and the fields match from
        // the start.
        tabLayout.setDirectLogin(directLogin);
        updateLoginMode();

        // With no PackageManager this returns early and skips everything below: the forgot-button
        // hiding, the region lookup, the checkbox lookup and the privacy links.
        PackageManager pm = getActivity().getPackageManager();
        if (pm == null) {
            appIcon.setVisibility(View.GONE);
            return;
        }
        Drawable d;
        // If the icon cannot be read, the exception is only logged and the image stays as in the
        // layout.
        try {
            d = pm.getApplicationIcon(getActivity().getPackageName());
            appIcon.setImageDrawable(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showForgotButton) {
            forgotButton.setVisibility(View.GONE);
            tabLayout.hide();
        }

        // Cannot be dismissed by the user; it is passed to CountryLoginCallback along with this
        // fragment.
        ProgressDialog loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setTitle("请稍等...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        getActivity();
        AccountRequests.fetchPosition(new CountryLoginCallback(this, loadingDialog));

        // Every login action checks this box, so it must be looked up before the user can press a
        // login button.
        agreeCheckBox = view.findViewById(R.id.talvavan_quick_checkbox);

        TextView privacyTv1 = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacyTv2 = view.findViewById(R.id.talvavan_quick_privacy_text2);
        // The two privacy texts open the same privacy screen with index 0 or 1, guarded against
        // rapid repeat clicks.
        privacyTv1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(LoginFragment.this.getActivity(), 0);
            }
        });
        privacyTv2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(LoginFragment.this.getActivity(), 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The parent handles its own views first; the branches below handle only views this class
        // adds.
        super.onClick(view);

        // Flips the inherited flag, then reapplies it to the password field and its toggle icon.
        if (view == passwordToggle) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
        } else if (view.getId() == R.id.talvavan_login_forgot_btn) {
            hideKeyboard();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.talvavan_login_login_tip_title);
            // Item 0 goes to goForgot; any other index goes to goEmailForgot. Neither runs without
            // a listener.
            builder.setItems(getResources().getStringArray(R.array.talvavan_forgot_pass_array), (dialog, which) -> {
                if (which == 0) {
                    if (msgClickListener != null) {
                        msgClickListener.goForgot(getActivity());
                    }
                } else {
                    if (msgClickListener != null) {
                        msgClickListener.goEmailForgot(getActivity());
                    }
                }
            });
            builder.show();
        } else if (view == wxLoginButton) {
            // Each third-party button checks agreement first and only shows a toast when it is not
            // ticked.
            if (agreeCheckBox.isChecked()) {
                loginWeChat();
            } else {
                ToastHelper.getInstance().showToast("请勾选协议");
            }
        } else if (view == qqLoginButton) {
            if (agreeCheckBox.isChecked()) {
                loginQQ();
            } else {
                ToastHelper.getInstance().showToast("请勾选协议");
            }
        } else if (view == weiboLoginButton) {
            if (agreeCheckBox.isChecked()) {
                loginWeibo();
            } else {
                ToastHelper.getInstance().showToast("请勾选协议");
            }
        }
    }

    @Override
    public void confirm() {
        // Same agreement gate as the third-party buttons, here for the account login.
        if (agreeCheckBox.isChecked()) {
            login();
        } else {
            ToastHelper.getInstance().showToast("请勾选协议");
        }
    }

    @Override
    public void loginComplete(ThirdUserInFo info) {
        // A null info means the third-party login failed. Otherwise two analytics events are sent,
        // the first tagged with loginWay, before handing off to uiHelper.
        if (info == null) {
            uiHelper.onLoginFailed();
        } else {
            MobclickAgent.onEvent(getActivity(), "plug_login_way", loginWay);
            MobclickAgent.onEvent(getActivity(), "plug_login_success");
            uiHelper.onLoginSuccess(getActivity(), info);
        }
    }

    public void login() {

        String account;
        String password;


        // Password mode: the password field is the secret. Code mode: the verification code goes
        // in the same password argument.
        if (!directLogin) {
            password = ErrorLogger.getText(passwordEdit);
            account = this.getFullNumber();


            if (account.contains("@") && account.contains(".")) {
                account = getPhoneNumber();
            }

            uiHelper.doLogin(getActivity(), account, password, isDomestic(), directLogin);
        } else {
            password = ErrorLogger.getText(verifyCodeEdit);//验证码
            account = this.getFullNumber();
            uiHelper.doLogin(getActivity(), account, password, isDomestic(), directLogin);
        }


    }

    @Override
    public void loginDirect(boolean direct) {//密码登陆和验证码登陆方式切换

        // Called by the tab layout through setWayChange(this) and by applyRegion.
        directLogin = direct;
        updateLoginMode();
    }


    //directLogin 为 false: 邮箱或密码登录  true: 验证码登陆
    public void updateLoginMode() {


        // Password mode allows plain text so an email can be typed, hides the picture check and
        // clears the password. Code mode uses the phone keypad and clears the code. Each switch
        // empties the field that becomes active.
        if (!directLogin) {
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone2);

            pictureLayout.setVisibility(View.GONE);

            passwordLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.GONE);
            passwordEdit.setHint(R.string.talvavan_login_hint_password_1);
            passwordEdit.setText("");
            updatePasswordVisibility();
        } else {

            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone);

            // In code mode the picture check reappears only if the parent has flagged it as shown.
            if (picVerifyShown) {
                pictureLayout.setVisibility(View.VISIBLE);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            passwordLayout.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
            verifyCodeEdit.setHint(R.string.talvavan_login_hint_quick_number);
            verifyCodeEdit.setText("");
            updatePasswordVisibility();
        }
    }

    public void updatePasswordVisibility() {
        // Shows or masks the password from the passwordVisible flag and updates the toggle icon to
        // match.
        LoginUtils.togglePasswordVisible(passwordEdit, passwordToggle, passwordVisible);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // The parent hides the keyboard for its own fields; this also hides it for the password
        // field, which the parent does not know.
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    public final void applyRegion(String country) {
        // Compared case-insensitively, so "cn" also keeps code login. Any other value, including
        // null, forces password mode and hides the tab.
        if (!"CN".equalsIgnoreCase(country)) {//如果不是中国，就关闭验证码登陆
            loginDirect(false);
            tabLayout.hide();
        }
    }

    // ---------------- 第三方登录 ------------------ //
    public void loginQQ() {
        // loginWay is set before authorizing so loginComplete can report the channel. The helper's
        // activity field is set inline and the same activity is passed on.
        loginWay = "QQ";
        uiHelper.showLoading(getActivity());
        thirdLoginHelper.authorize(thirdLoginHelper.activity = getActivity(), QQ.NAME, this);
    }

    public void loginWeChat() {
        loginWay = "微信";
        uiHelper.showLoading(getActivity());
        thirdLoginHelper.authorize(thirdLoginHelper.activity = getActivity(), Wechat.NAME, this);
    }

    public void loginWeibo() {
        loginWay = "微博";
        uiHelper.showLoading(getActivity());
        // Weibo goes through the helper's login method rather than authorize, with no activity set
        // on the helper.
        thirdLoginHelper.login(getActivity(), this);
    }

}
