/*
 * Password reset by email: it reuses the phone-and-code layout with the phone field set to plain
 * text and the area button hidden, and adds a new-password field with a visibility toggle. The
 * submit, send-code and toggle listeners and the countdown each receive this fragment.
 * resetPassword sends the email, new password and code through LoginUIHelper.registerByEmail; on
 * success it shows a toast and closes the activity after two seconds, and on error it shows the
 * server message.
 */
package com.velviria.talvavan.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import lib.common.text.helper.ErrorLogger;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;
import login.ui.actions.EmailForgetCountDownTimer;
import login.ui.actions.EmailForgetPasswordToggleListener;
import login.ui.actions.EmailForgetSendCodeListener;
import login.ui.actions.EmailForgetSubmitListener;

/**
 * 重置密码的 Fragment
 *
 *
 */
public class EmailForgetFragment extends BaseLoginFragment {
	public LoginUIHelper uiHelper;
	public EditText phoneEt;
	public EditText passwordEt;
	public Button confirmBtn;
	public Button verifyBtn;

	public Button      areaBtn;
	public EditText    verifyEt;
	public View        verifyLayout;
	public ImageView   passwordToggle;
	public InputMethodManager inputMethodManager;
	public CountDownTimer     countDownTimer;
	/**
	 * Starts false; nothing in this class changes or reads it.
	 */
	public boolean passwordVisible = false;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.talvavan_forget_email_frag, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.uiHelper = new LoginUIHelper();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setResetTitle();
		phoneEt = view.findViewById(R.id.talvavan_login_phone_number_et);
		phoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
		phoneEt.setHint(R.string.talvavan_login_hint_phone1);
		areaBtn = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
		areaBtn.setVisibility(View.GONE);
		confirmBtn = (Button) view.findViewById(R.id.talvavan_login_confirm_btn);
		confirmBtn.setText(R.string.oms_mmc_confirm);

		confirmBtn.setOnClickListener(new EmailForgetSubmitListener(this));

		verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
		verifyEt = (EditText) verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);

		verifyBtn = (Button) verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
		verifyBtn.setClickable(true);
		verifyBtn.setEnabled(true);
		verifyBtn.setOnClickListener(new EmailForgetSendCodeListener(this));

		// Same 60-second countdown at one-second ticks as the email binding screen, cancelled in
		// onDestroy.
		countDownTimer = new EmailForgetCountDownTimer(this, 60000, 1000);

		passwordEt = (EditText) view.findViewById(R.id.talvavan_login_password_et);
		passwordToggle = (ImageView) view.findViewById(R.id.talvavan_login_password_iv);
		passwordToggle.setOnClickListener(new EmailForgetPasswordToggleListener(this));
		passwordEt.setHint(R.string.talvavan_login_hint_password_2);
	}

	public void onConfirmClick() {
		resetPassword();
	}

	/**
	 * All three values go to LoginUIHelper.registerByEmail as entered; this method checks none of
	 * them.
	 */
	public void resetPassword() {
		String number = ErrorLogger.getText(phoneEt);
		String password = ErrorLogger.getText(passwordEt);
		String verify = ErrorLogger.getText(verifyEt);
		uiHelper.registerByEmail(getActivity(), number, password, verify, new StringCallback() {
			@Override
			public void onSuccess(Result<String> result) {
				PlatformScheduler.showToast(getActivity(), "密码找回成功，请用新密码登录");
				finishWithDelay();
			}

			@Override
			public void onError(Result<String> result) {
				// Errors leave the screen open, showing the message field of the parsed response.
				PlatformScheduler.showToast(getActivity(), PlatformScheduler.parseResponseBody(result).message);
			}
		});
	}

	public void finishWithDelay() {
		// Finishes after 2,000 ms without setting a result, unlike the email binding screen's
		// RESULT_OK; getActivity() is checked because the fragment may be detached by then.
		confirmBtn.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}, 2000);
	}

	public void setResetTitle() {
		getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
	}

	public void hideKeyboard() {
		// The manager is cached after the first lookup, and getActivity() must not be null on that
		// first call.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (inputMethodManager == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(phoneEt.getWindowToken(), 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep ticking after the fragment is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
