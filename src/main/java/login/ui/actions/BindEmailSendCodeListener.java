/*
 * On click, sends an email verification code to the address typed into BindEmailFragment's phoneEt
 * field. The trimmed text must pass LoginUtils.checkEmail first; otherwise no request is made. On
 * success the fragment's countdown timer starts and a toast confirms the send. On error, the
 * message parsed from the response is toasted.
 */
package login.ui.actions;

import android.view.View;

import app.login.request.AccountRequests;
import app.login.util.LoginUtils;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.talvavan.login.fragment.BindEmailFragment;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

public class BindEmailSendCodeListener implements View.OnClickListener {

    public final BindEmailFragment fragment;

    public BindEmailSendCodeListener(BindEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The text is read and trimmed twice, once to validate and once to send, so both calls see
        // the same address.
        if (LoginUtils.checkEmail(fragment.getActivity(), fragment.phoneEt.getText().toString().trim())) {
            AccountRequests.sendEmailCode(fragment.phoneEt.getText().toString().trim(), new StringCallback() {

                @Override
                public void onError(Result<String> response) {
                    PlatformScheduler.showToast(fragment.getActivity(), PlatformScheduler.parseResponseBody(response).message);
                }

                @Override
                public void onSuccess(Result<String> response) {
                    /**
                     * 验证码倒计时.
                     */
                    fragment.countDownTimer.start();
                    PlatformScheduler.showToast(fragment.getActivity(), "已发送验证码到邮件");
                }
            });
        }
    }
}
