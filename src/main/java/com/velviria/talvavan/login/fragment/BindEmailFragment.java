/*
 * Screen for binding an email to the account: it reuses the shared phone-and-code layout, turning
 * the phone field into a plain-text email field and hiding the area button. The confirm listener,
 * send-code listener and countdown each receive this fragment. bindEmail sends the email and code
 * through LoginUIHelper, shows the server message on error, and on success closes the activity
 * with RESULT_OK after a one-second delay.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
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

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import lib.common.text.helper.ErrorLogger;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;
import login.ui.actions.BindEmailCountDownTimer;
import login.ui.actions.BindEmailSendCodeListener;
import login.ui.actions.BindEmailSubmitListener;

	/**
	 * Email绑定 Fragment
	 *
	 *
	 */
	public class BindEmailFragment extends BaseLoginFragment {
		public LoginUIHelper uiHelper;
		public EditText phoneEt;
		public Button confirmBtn;
		public Button verifyBtn;

		public Button      areaBtn;
		public EditText    verifyEt;
		public View        verifyLayout;
		public InputMethodManager inputMethodManager;
		public CountDownTimer countDownTimer;

		@Override
		public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.talvavan_bind_email_frag, container, false);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.uiHelper = new LoginUIHelper();
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			setBindTitle();
			phoneEt = view.findViewById(R.id.talvavan_login_phone_number_et);
			phoneEt.setInputType(InputType.TYPE_CLASS_TEXT);
			phoneEt.setHint(R.string.talvavan_login_hint_phone1);
			areaBtn = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
			areaBtn.setVisibility(View.GONE);
			confirmBtn = view.findViewById(R.id.talvavan_login_confirm_btn);
			confirmBtn.setText(R.string.oms_mmc_confirm);

			confirmBtn.setOnClickListener(new BindEmailSubmitListener(this));

			verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
			verifyEt = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);

			verifyBtn = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
			verifyBtn.setClickable(true);
			verifyBtn.setEnabled(true);
			verifyBtn.setOnClickListener(new BindEmailSendCodeListener(this));

			// 60,000 ms total at 1,000 ms ticks gives 60 ticks; onDestroy cancels it.
			countDownTimer = new BindEmailCountDownTimer(this, 60000, 1000);
		}

		public void onConfirmClick() {
			bindEmail();
		}

		/**
		 * No validation happens here; the email and code go to LoginUIHelper.bindEmail as entered.
		 */
		public void bindEmail() {
			String number = ErrorLogger.getText(phoneEt);
			String verify = ErrorLogger.getText(verifyEt);
			uiHelper.bindEmail(getActivity(), number, verify, new StringCallback() {
				@Override
				public void onSuccess(Result<String> result) {
					PlatformScheduler.showToast(getActivity(), "邮箱绑定成功");
					finishWithResult();
				}

				@Override
				public void onError(Result<String> result) {
					// The toast text is the message field of the parsed response body, and the
					// screen stays open.
					PlatformScheduler.showToast(getActivity(), PlatformScheduler.parseResponseBody(result).message);
				}
			});

		}

		public void finishWithResult() {
			// The one-second delay runs on the button's handler; the fragment may be detached by
			// then, so getActivity() can return null and the run then does nothing.
			confirmBtn.postDelayed(new Runnable() {

				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}, 1000);
		}

		public void setBindTitle() {
			getTitleBar().setTitle("绑定邮箱");
		}

		public void hideKeyboard() {
			// The manager is fetched once and cached; getActivity() must not be null at that first
			// call.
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
			// Cancelling stops a running countdown from ticking into a destroyed fragment.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
	}
