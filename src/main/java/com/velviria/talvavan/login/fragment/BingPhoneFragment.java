/*
 * Completes a third-party login by binding a phone number: the third-party user object arrives in
 * the "data" argument, and the number and verification code come from fields of
 * LoginCommonFragment. Its confirm hook shows a progress dialog and sends all three through
 * AccountRequests.thirdLogin. The result goes to a UserDataCallback built from the helper and the
 * activity.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import lib.common.text.helper.ErrorLogger;
import app.login.callback.UserDataCallback;
import app.login.request.AccountRequests;

/**
 * 第三方登录绑定手机号 Fragment
 *
 */
public class BingPhoneFragment extends LoginCommonFragment {
    public LoginUIHelper uiHelper2;
    public Button confirmBtn;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.uiHelper2 = new LoginUIHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBindTitle();
        initConfirmButton(view);
    }

    public void initConfirmButton(View view) {
        confirmBtn = (Button) view.findViewById(R.id.talvavan_login_confirm_btn);
        // The fragment itself is the listener, which requires LoginCommonFragment to implement
        // View.OnClickListener.
        confirmBtn.setOnClickListener(this);
        confirmBtn.setText(R.string.talvavan_login_login_save);
    }

    @Override
    public void confirm() {
        bindThirdPhone();
    }

    public void bindThirdPhone() {
        ThirdUserInFo userInFo = (ThirdUserInFo) getArguments().getSerializable("data");
        // Without the "data" argument the method returns silently: no dialog and no request.
        if (userInFo == null) {
            return;
        }
        String verifyCode = ErrorLogger.getText(verifyCodeEdit);
        LoginUIHelper helper = uiHelper2;
        FragmentActivity activity = getActivity();
        String fullNumber = getFullNumber();
        // The dialog is shown before the request is sent; this method does not dismiss it.
        helper.showDialog(activity);
        AccountRequests.thirdLogin(userInFo, fullNumber, verifyCode, new UserDataCallback(helper, activity));
    }

    public void setBindTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_hint_phone_9);
    }
}
