/*
 * Builds on LoginCommonFragment's phone number, verification code and confirm button, adding two
 * password fields. confirm passes the full number, the code, both passwords and isDomestic to
 * uiHelper.forgetPassword with the current activity.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velviria.talvavan.login.R;

import lib.common.text.helper.ErrorLogger;

/** Forgotten password, reset by phone: SMS code, new password twice. */
public class ForgetFragment extends LoginCommonFragment {
    public EditText passwordEdit;
    public EditText passwordConfirmEdit;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
        // The password fields are found here, after super.onViewCreated, so they stay null until
        // the view exists; confirm reads them.
        passwordEdit = view.findViewById(R.id.talvavan_login_password_et);
        passwordConfirmEdit = view.findViewById(R.id.talvavan_login_password_confirm_et);
        confirmButton.setText(R.string.oms_mmc_confirm);
    }

    @Override
    public void confirm() {
        // Both password texts are passed on as typed; this class does not compare them.
        uiHelper.forgetPassword(getActivity(), getFullNumber(), ErrorLogger.getText(verifyCodeEdit),
                ErrorLogger.getText(passwordEdit), ErrorLogger.getText(passwordConfirmEdit), isDomestic());
    }
}
