/*
 * Runs the registration screen, in which the user enters a phone number, a verify code and a
 * password. onViewCreated sets the title, reads a saved location, sets the region flag
 * isChinaLocale and then calls initViews, so the fields that initViews assigns stay null until
 * then. The region flag switches the phone field between phone and text input and shows or hides
 * the area code and verify code views. confirm() sends the form through uiHelper only when the
 * privacy box is ticked. onClick handles the password toggle, the existing-account button and the
 * privacy text.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;
import com.umeng.analytics.MobclickAgent;

import lib.common.text.helper.ErrorLogger;
import app.login.util.LoginUtils;
import login.ui.common.ToastHelper;

/**
 * 描述 注册输入手机号界面
 */
public class RegisterFragment extends LoginCommonFragment implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Inflates the register layout with attachToRoot false, so it is not added to container here;
     * attaching is left to whatever receives the returned view.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.talvavan_register_frag, container, false);
        return contentView;
    }

    /**
     * passwordEt and passwordToggleIv are assigned only in initViews, so methods that use them
     * must run after onViewCreated.
     */
    public EditText passwordEt;
    public ImageView passwordToggleIv;

    public CheckBox acceptCheckBox;
    public TextView acceptTv;
    public Button otherAccountBtn;
    /**
     * When true, the phone field takes phone input and the area code and verify code views are
     * shown. doRegister passes its negation as the last register argument.
     */
    public boolean isChinaLocale;


    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Also hides the keyboard through the password field's window token, because the base
        // hideKeyboard may not cover this field; passwordEt must already be set.
        inputMethodManager.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);

    }

    @Override
    public int getRequestType() {
        // Returns the fixed request type 2 for this screen; what the number selects is decided by
        // the code that reads it.
        return 2;
    }

    /**
     * 点击下一步后，判断勾选是否同意隐私政策<br/>
     * 如果勾选了，即发请求，否则给出提示。
     */
    @Override
    public void confirm() {
        // The box is read directly at confirm time. If it is unticked, a privacy tip toast is
        // shown and no request is sent.
        if (!acceptCheckBox.isChecked()) {
            ToastHelper.getInstance().showTextRes(getActivity(), R.string.talvavan_privacy_tip_txt);
        } else {
            doRegister();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.talvavan_login_password_iv) {
            // The inherited passwordVisible flag is flipped first, so togglePasswordVisibility
            // applies the new state.
            passwordVisible = !passwordVisible;
            togglePasswordVisibility();
        } else if (v.getId() == R.id.talvavan_login_other_account_btn) {
            // Opens login and finishes this activity only if a click handler exists; otherwise the
            // click does nothing.
            if (msgClickListener != null) {
                msgClickListener.goLogin(getActivity());
                getActivity().finish();
            }
        } else if (v.getId() == R.id.talvavan_login_accept_tv) {
            if (msgClickListener != null) {
                msgClickListener.goPrivacy(getActivity());
            }
        }

    }

    /**
     * Left empty, because confirm() reads the box's state itself instead of tracking changes here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleText();
        SharedPreferences preferences = getActivity().getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        // Falls back to "CN" when the key has never been saved; the comparison on the next line
        // ignores case.
        String userLocation = preferences.getString("talvavan_login_user_location_key", "CN");
        isChinaLocale = "CN".equalsIgnoreCase(userLocation);
        isChinaLocale = true;
        // initViews must run after the region flag is set, because the flag picks which views it
        // shows.
        initViews(view, isChinaLocale);
        // Logs an analytics event each time the view is created.
        MobclickAgent.onEvent(getActivity(), "plug_enter_register");
    }

    public void doRegister() {
        // The verify code is read even when its layout is hidden for non-domestic input, and it
        // may then be empty.
        String verifyCode = ErrorLogger.getText(verifyCodeEdit);
        String password = ErrorLogger.getText(passwordEt);
        uiHelper.register(getActivity(), getFullNumber(), verifyCode, password, isDomestic(), !isChinaLocale);
    }

    public void togglePasswordVisibility() {
        LoginUtils.setPasswordVisible(passwordEt, passwordToggleIv, passwordVisible);
    }

    public void setTitleText() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist_text);
    }

    /**
     * 初始化元素<br/>
     * 根据区域进行区分显示与提示文字
     *
     * @param containerView 展示layout
     * @param isDomesticTel 是否为国内
     */
    public void initViews(View containerView, boolean isDomesticTel) {

        confirmButton.setText(R.string.talvavan_login_login_regist);


        // True selects phone input and shows the area code and verify code; false switches to text
        // input with another hint and hides both with GONE, so they take no space.
        if (isDomesticTel) {
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            areaCodeButton.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
        } else {
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeButton.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.GONE);
        }

        passwordEt = containerView.findViewById(R.id.talvavan_login_password_et);
        passwordToggleIv = containerView.findViewById(R.id.talvavan_login_password_iv);
        // This fragment is the click listener, so the toggle and the two views below are handled
        // by onClick.
        passwordToggleIv.setOnClickListener(this);
        passwordEt.setHint(R.string.talvavan_login_hint_password_2);


        acceptCheckBox = containerView.findViewById(R.id.talvavan_login_accept_ck);//勾选隐私政策
        acceptCheckBox.setOnCheckedChangeListener(this);

        acceptTv = containerView.findViewById(R.id.talvavan_login_accept_tv);
        acceptTv.setOnClickListener(this);


        otherAccountBtn = containerView.findViewById(R.id.talvavan_login_other_account_btn);//使用已有账号登录
        otherAccountBtn.setOnClickListener(this);

    }

}
