/*
 * Runs the change-password screen: a new password and its confirmation, plus the verification
 * code, are sent to LoginUIHelper.resetPassword. When LoginMsgHandler already knows the phone
 * number, the phone input is filled and hidden, and a text line shows the number instead. Both
 * password rows share one visibility flag, so either toggle shows or hides both. A text watcher on
 * each field trims surrounding spaces and caps the length at 18 characters. loginUIHelper is
 * created in onCreate, so it exists before the views can submit.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import lib.common.text.helper.ErrorLogger;
import app.login.util.LoginUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifiedFragment extends LoginCommonFragment { // 修改密码 Fragment

    public View passwordLayout;
    public EditText passwordEdit;
    public ImageView passwordToggle;

    public View confirmPasswordLayout;
    public EditText confirmPasswordEdit;
    public ImageView confirmPasswordToggle;
    /**
     * Single visibility flag for both password fields, starting hidden.
     */
    public boolean       passwordVisible2;

    public Button              confirmButton2;
    public LoginUIHelper       loginUIHelper;

    public ModifiedFragment() {
        passwordVisible2 = false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_modified_frag, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        initViews4(view);
    }

    @Override
    public void confirm() {
        submitNewPassword();
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        // Also closes the keyboard for both password fields, which the base class does not know
        // about.
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Either toggle flips the shared flag, so both fields always show the same state.
        if (v == confirmPasswordToggle || v == passwordToggle) {
            passwordVisible2 = !passwordVisible2;
            updatePasswordVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUIHelper = new LoginUIHelper();
    }

    public void updateTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_modified_password_text);
    }

    public void initViews4(View view) {
        String phone = LoginMsgHandler.getInstance().getPhone();

        TextView tip = (TextView) view.findViewById(R.id.tv_phone);

        // A known phone number is written into the base phone field, so that field still carries a
        // value while its row is hidden.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberEdit.setText(phone);
            phoneNumberLayout.setVisibility(View.GONE);

            String tips = "您的手机号为：" + phone;
            tip.setText(tips);
        } else {
            phoneNumberLayout.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
        }

        // Uses a separate confirm button field, labelled save, with this fragment as its click
        // handler.
        confirmButton2 = (Button) view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton2.setOnClickListener(this);
        confirmButton2.setText(R.string.talvavan_login_login_save);

        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout2);
        // Both password rows use the same child ids, so each lookup is scoped to its own row view;
        // a lookup from the root would find only one of them.
        passwordEdit = (EditText) passwordLayout.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = (ImageView) passwordLayout.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        passwordEdit.setHint(R.string.talvavan_login_hint_password_3);

        confirmPasswordLayout = view.findViewById(R.id.talvavan_login_password_layout3);
        confirmPasswordEdit = (EditText) confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        confirmPasswordToggle = (ImageView) confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        confirmPasswordToggle.setOnClickListener(this);
        confirmPasswordEdit.setHint(R.string.talvavan_login_hint_password_4);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // An empty pattern matches only empty positions, so replaceAll("") leaves the text
                // as it is and only trim changes it; for example " abc " becomes "abc". setText
                // runs the watcher again, and on that pass nothing changes, so it stops.
                String input = passwordEdit.getText().toString();
                String regex = "";
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(input);
                String inputFilterSpecial = m.replaceAll("").trim();
                if (!input.equals(inputFilterSpecial)) {
                    passwordEdit.setText(inputFilterSpecial);
                    passwordEdit.setSelection(inputFilterSpecial.length());
                }
                // Text longer than 18 characters is cut to its first 18 and the cursor placed at
                // the end; 20 typed characters leave 18.
                if (text.length() > 18) {
                    passwordEdit.setText(text.subSequence(0, 18));
                    passwordEdit.setSelection(18);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String input = confirmPasswordEdit.getText().toString();
                String regex = "";
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(input);
                // Same trim step as the first password field; see the watcher above.
                String inputFilterSpecial = m.replaceAll("").trim();
                if (!input.equals(inputFilterSpecial)) {
                    confirmPasswordEdit.setText(inputFilterSpecial);
                    confirmPasswordEdit.setSelection(inputFilterSpecial.length());
                }
                // Same 18-character cap as the first password field.
                if (text.length() > 18) {
                    confirmPasswordEdit.setText(text.subSequence(0, 18));
                    confirmPasswordEdit.setSelection(18);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    public void updatePasswordVisibility() {
        // Applies the one shared flag to both fields and their toggle icons.
        LoginUtils.setPasswordVisible(passwordEdit, passwordToggle, passwordVisible2);
        LoginUtils.setPasswordVisible(confirmPasswordEdit, confirmPasswordToggle, passwordVisible2);
    }

    public void submitNewPassword() {
        String password = ErrorLogger.getText(passwordEdit);
        String confirmPassword = ErrorLogger.getText(confirmPasswordEdit);
        // The code comes from the base class's verification code field. The three values are
        // passed to resetPassword without any check here, including whether the two passwords
        // match.
        String verifyCode = ErrorLogger.getText(verifyCodeEdit);

        loginUIHelper.resetPassword(getActivity(), verifyCode, password, confirmPassword);
    }
}
