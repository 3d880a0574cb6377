/*
 * Drives the login screen, which has two modes: phone plus SMS verification code (directLogin
 * true) or account plus password (directLogin false), with optional WeChat, QQ and Weibo sign-in.
 * onViewCreated reads the cached online switch that hides register and forgot-password, builds the
 * title bar, then initViews3 wires the views, starts in code mode and requests the country lookup.
 * The tab layout and loginDirect flip the mode, and updateLoginMode swaps the visible fields.
 * Every login path (confirm button or a third-party button) first requires the privacy checkbox to
 * be ticked. Third-party results come back through loginComplete.
 */
package com.velviria.talvavan.login.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.ThirdLoginHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.view.LogintabLayout;
import com.umeng.analytics.MobclickAgent;

import lib.common.text.helper.ErrorLogger;
import app.login.util.LoginUtils;
import login.ui.actions.LoginCountryCallback;
import app.login.request.AccountRequests;

import app.util2.DebouncedClickListener;

import oms.mmc.tools.OnlineData;

public class LoginFragment extends LoginCommonFragment implements ThirdLoginHelper.IThirdLoginListener, LogintabLayout.ILoginWayChange { // 登录的Fragment

    public View passwordLayout;
    public EditText passwordEdit;
    public ImageView passwordToggle;
    public Button forgotButton;
    public FrameLayout otherLoginLine;
    public LinearLayout wxLoginButton;
    public LinearLayout qqLoginButton;
    public LinearLayout weiboLoginButton;
    public LogintabLayout tabLayout;
    public ImageView appIcon;
    public ThirdLoginHelper thirdLoginHelper;
    public CheckBox privacyCheckBox;
    /**
     * True means login by phone and verification code, false means login by password; initViews3
     * sets it to true before the first updateLoginMode.
     */
    public boolean directLogin;

    /**
     * Label of the third-party channel last tapped; it stays empty until one is used, and
     * loginComplete reports it as the login-way analytics value.
     */
    public String loginWay = "";

    public boolean loginButtonHidden;//是否隐藏注册、忘记密码等按钮

    public LoginFragment() {
        directLogin = false;
        loginButtonHidden = false;
    }

    /**
     * Static entry that forwards the country key to loginDirectIfNotEmpty.
     */
    public static void dispatchLoginDirect(LoginFragment fragment, String key) {
        fragment.loginDirectIfNotEmpty(key);
    }

    @Override
    public int getRequestType() {
        // Fixed request type for this screen; PhoneFragment reports 4 through the same method.
        return 1;
    }

    public final void loginDirectIfNotEmpty(String key) {
        // Only "CN", in any letter case, keeps the current mode; any other key, including null,
        // switches to password login and hides the mode tabs so the user cannot switch back.
        if (!"CN".equalsIgnoreCase(key)) {
            loginDirect(false);
            tabLayout.hide();
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Besides the fields closed by the base class, also closes the keyboard opened from the
        // password field.
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    public void confirm() {
        // The user must accept the service agreement and privacy policy before a login request is
        // sent; otherwise only a long toast is shown.
        if(privacyCheckBox.isChecked()){
            doLogin();
        } else {
            Toast.makeText(getActivity(), "请同意《服务协议》和《隐私政策》", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void loginComplete(ThirdUserInFo info) {
        // A null result means the third-party step produced no user, so only the progress dialog
        // opened by loginByQQ, loginByWechat or loginByWeibo is closed.
        if (info == null) {
            uiHelper.dismissDialog();
        } else {
            // Two analytics events are sent: the channel from loginWay, then a plain success
            // event, before the third-party user is handed on for the app login.
            MobclickAgent.onEvent(getActivity(), "plug_login_way", loginWay);
            MobclickAgent.onEvent(getActivity(), "plug_login_success");
            uiHelper.thirdLogin(getActivity(), info);
        }
    }

    @Override
    public void loginDirect(boolean directLogin) {
        // The flag must be stored before updateLoginMode, because that method reads it to choose
        // which fields to show.
        this.directLogin = directLogin;
        updateLoginMode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Flips the shared passwordVisible flag and reapplies it to the password field and its
        // toggle icon.
        if (v == passwordToggle) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility(); // 切换显示密码
        } else if (v.getId() == R.id.talvavan_login_forgot_btn) {
            hideKeyboard();
            new AlertDialog.Builder(getActivity())
                .setTitle(R.string.talvavan_login_login_tip_title)
                .setItems(getResources().getStringArray(R.array.talvavan_forgot_pass_array),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 opens the phone-based reset. Any other item opens the email
                            // reset. If no listener is set, nothing happens for either choice.
                            if (which == 0 && msgClickListener != null) {
                                msgClickListener.goForgot(getActivity()); // 打开忘记认证
                            } else {
                                if (msgClickListener != null) {
                                    msgClickListener.goEmailForgot(getActivity()); // 使用邮箱方式重置密码
                                }
                            }
                        }
                    })
                .show();
        } else if (v == wxLoginButton) {
            // Each third-party button has the same privacy-consent gate as confirm.
            if(privacyCheckBox.isChecked()){
                loginByWechat();
            } else{
                Toast.makeText(getActivity(),"请同意《服务协议》和《隐私政策》", Toast.LENGTH_LONG).show();
            }
        } else if (v == qqLoginButton) {
            if(privacyCheckBox.isChecked()){
                loginByQQ();
            } else{
                Toast.makeText(getActivity(),"请同意《服务协议》和《隐私政策》", Toast.LENGTH_LONG).show();
            }
        } else if (v == weiboLoginButton) {
            if(privacyCheckBox.isChecked()){
                loginByWeibo();
            } else{
                Toast.makeText(getActivity(),"请同意《服务协议》和《隐私政策》", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the exact cached string "true" hides the buttons; a missing value falls back to
        // "false". This must run before initTitleBar and initViews3, which both read
        // loginButtonHidden.
        if ("true".equals(OnlineData.getInstance().getCachedString(getActivity(), "login_hide_button", "false"))) {
            loginButtonHidden = true; // 是否隐藏注册、忘记密码等按钮 true表示隐藏  false表示不隐藏
        }

        initTitleBar(); // 对titleBar的初始化
        // The helper is created here so the third-party click handlers have an instance; each
        // login call sets its context just before authorizing.
        thirdLoginHelper = new ThirdLoginHelper();
        initViews3(view); // 初始化登录界面
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_frag, parent, false);
    }
    /**
     * 更新登录界面，UI
     */
    public void updateLoginMode() {
        // Password mode uses a plain-text input so an email address can be typed, hides both the
        // picture captcha and the SMS code rows, and clears any old password.
        if (!directLogin) { // 密碼登錄
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone2);

            pictureLayout.setVisibility(View.GONE);// 验证码图片隐藏
            passwordLayout.setVisibility(View.VISIBLE);// 显示密码提示框
            verifyCodeLayout.setVisibility(View.GONE);// 不显示动态验证码
            passwordEdit.setHint(R.string.talvavan_login_hint_password_1); //提示输入密码
            passwordEdit.setText("");    // 清空密码
            updatePasswordVisibility();
        } else {
            // Code mode uses a phone keypad. The picture captcha row is shown only while
            // picVerifyShown is set. The old code is cleared.
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone);

            if (picVerifyShown) {
                pictureLayout.setVisibility(View.VISIBLE);// 验证码图片显示
            } else {
                pictureLayout.setVisibility(View.GONE);// 验证码图片隐藏
            }
            passwordLayout.setVisibility(View.GONE);// 不显示密码提示框
            verifyCodeLayout.setVisibility(View.VISIBLE);// 动态验证码提示框
            verifyCodeEdit.setHint(R.string.talvavan_login_hint_quick_number); // 输入验证码
            verifyCodeEdit.setText("");  // 清空验证码
            // The visibility state is reapplied in both modes so the password field keeps matching
            // the toggle icon.
            updatePasswordVisibility();
        }
    }

    /**
     * 根据当前密码框的状态进行设置
     */
    public void updatePasswordVisibility() {
        LoginUtils.setPasswordVisible(passwordEdit, passwordToggle, passwordVisible);
    }

    /**
     * 进行TitleBar的处理
     */
    public void initTitleBar() {

        // 注册   立即体验
        getTitleBar().setLeftAndRightText(loginButtonHidden ? "" : getString(R.string.talvavan_login_login_regist_text), new View.OnClickListener() {
            // The left (register) action does nothing when the buttons are hidden, since its text
            // is then empty.
            @Override
            public void onClick(View v) {
                if (!loginButtonHidden) {
                    if (msgClickListener != null) {
                        msgClickListener.goRegist(getActivity()); // 打开直接注册页面
                    }
                    // The activity finishes even when no listener is set, so the login screen is
                    // closed either way.
                    getActivity().finish();
                }
            }
        }, getString(R.string.talvavan_login_login_skip_text2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.goAppMain(getActivity()); // 进入到app首页
                }
                // Skip leaves the login screen for the app's main page; as with register, the
                // activity finishes even without a listener.
                getActivity().finish();
            }
        });
    }

    /**
     * Builds the login views in order: channel buttons, initial mode, app icon, hidden-button
     * handling, country lookup, then the consent links.
     */
    public void initViews3(View view) { // 初始化登录界面
        confirmButton.setText(R.string.talvavan_login_login_text);

        appIcon = (ImageView) view.findViewById(R.id.talvavan_login_app_icon_iv);

        tabLayout = (LogintabLayout) view.findViewById(R.id.talvavan_login_tab); // 用于进行选择登陆的模式:：切换
        tabLayout.setWayChange(this);

        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout); // 显示密码提示框
        passwordEdit = (EditText) view.findViewById(R.id.talvavan_login_password_et); // 输入密码框
        passwordToggle = (ImageView) view.findViewById(R.id.talvavan_login_password_iv); // 显示密码
        passwordToggle.setOnClickListener(this);

        forgotButton = (Button) view.findViewById(R.id.talvavan_login_forgot_btn); // 忘记密码按钮
        forgotButton.setOnClickListener(this);

        otherLoginLine = (FrameLayout) view.findViewById(R.id.talvavan_login_other_line);
        wxLoginButton = (LinearLayout) view.findViewById(R.id.talvavan_login_other_wx_btn); // 微信登录
        wxLoginButton.setOnClickListener(this);
        qqLoginButton = (LinearLayout) view.findViewById(R.id.talvavan_login_other_qq_btn); // qq登陆
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton = (LinearLayout) view.findViewById(R.id.talvavan_login_other_weibo_btn); // 新浪登陆
        weiboLoginButton.setOnClickListener(this);

        // Channel buttons are filtered only when a listener exists; without one, every button
        // keeps its layout visibility.
        if (msgClickListener != null) {
            boolean isWechatEnabled = msgClickListener.enableWXLogin(getActivity());
            boolean isQQEnabled = msgClickListener.enableQQLogin(getActivity());
            boolean isWeiboEnabled = msgClickListener.enableWeiboLogin(getActivity());

            // When all three channels are off, the divider line is hidden too, so no empty "other
            // login" section remains.
            if (!isWechatEnabled && !isQQEnabled && !isWeiboEnabled) { // 都不使用,则隐藏第三方登录
                otherLoginLine.setVisibility(View.GONE);
                wxLoginButton.setVisibility(View.GONE);
                qqLoginButton.setVisibility(View.GONE);
                weiboLoginButton.setVisibility(View.GONE);
            } else {
                if (!isWechatEnabled) {
                    wxLoginButton.setVisibility(View.GONE);
                }
                if (!isQQEnabled) {
                    qqLoginButton.setVisibility(View.GONE);
                }
                if (!isWeiboEnabled) {
                    weiboLoginButton.setVisibility(View.GONE);
                }
            }
        }

        // The screen always starts in verification-code mode, and the tab layout is told the same
        // so its selection matches.
        this.directLogin = true;
        tabLayout.setDirectLogin(directLogin); // 发送验证码登录

        updateLoginMode(); // 更新登录方式：：（发送验证码or密码登录）

        PackageManager pm = getActivity().getPackageManager();
        // An early return here skips every later step: the hidden-button handling, the progress
        // dialog, the country request and the privacy link setup.
        if (pm == null) {
            appIcon.setVisibility(View.GONE);
            return;
        } else {
            // If the icon cannot be read, the error is printed and setup continues with the icon
            // view as laid out.
            try {
                Drawable icon = pm.getApplicationIcon(getActivity().getPackageName());
                appIcon.setImageDrawable(icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When hidden, the mode tabs go away as well, so the user stays in code mode.
        if (loginButtonHidden) {
            forgotButton.setVisibility(View.GONE); // 忘记密码按钮隐藏
            tabLayout.hide(); // 登陆的模式隐藏。。发送验证码or密码登录
        }

        // The dialog cannot be cancelled by the user and is passed with this fragment to
        // LoginCountryCallback for the position request.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("");
        dialog.setCancelable(false);
        dialog.show();
        getActivity();
        AccountRequests.fetchPosition(new LoginCountryCallback(this, dialog)); // 获取地理位置信息

        // 注册 协议
        privacyCheckBox = (CheckBox) view.findViewById(R.id.talvavan_quick_checkbox);
        // The first text opens the privacy page with 1 and the second with 2; the checkbox found
        // above is the consent gate read by confirm and the channel buttons.
        TextView servicePolicy = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView privacyPolicy = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text2);

        servicePolicy.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(getActivity(),1);
            }
        });

        privacyPolicy.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(getActivity(),2);
            }
        });

    }


    /**
     * 检查输入密码框，验证码 进行登录
     */
    public void doLogin() {
        // Picks the secret by mode: the password in password mode, the SMS code in code mode. The
        // account is the full number in both modes.
        String code = "", phone = "";
        if (!directLogin) { //密码登录
            code = ErrorLogger.getText(passwordEdit);//   获取密码
            phone = getFullNumber();
            if (phone.contains("@") && phone.contains(".")) { // 主要是处理 邮箱
                phone = getPhoneNumber();
            }
        } else { // 发送验证码登录
            code = ErrorLogger.getText(verifyCodeEdit);
            phone = getFullNumber();
        }
        // The mode flag goes with the request so password and code logins are told apart.
        uiHelper.login(getActivity(), phone, code, isDomestic(), directLogin); // 执行登录：：directLogin 用于区分 密码登录 和验证码登录
    }

    /**
     * qq登陆
     */
    public void loginByQQ() {
        // The channel label is set before authorizing so loginComplete can report it. The dialog
        // shown here is closed by loginComplete when the result is null.
        loginWay = "QQ";
        uiHelper.showDialog(getActivity());
        // The assignment inside the argument stores the activity as the helper's context before
        // authorize runs.
        thirdLoginHelper.authorize(thirdLoginHelper.context = getActivity(), QQ.NAME, this);
    }

    /**
     * 微信登陆
     */
    public void loginByWechat() {
        loginWay = "微信";
        uiHelper.showDialog(getActivity());
        thirdLoginHelper.authorize(thirdLoginHelper.context = getActivity(), Wechat.NAME, this);
    }

    /**
     * weibo
     */
    public void loginByWeibo() {
        // Weibo goes through the helper's login method instead of authorize with a platform name.
        loginWay = "微博";
        uiHelper.showDialog(getActivity());
        thirdLoginHelper.login(getActivity(), this);
    }

}
