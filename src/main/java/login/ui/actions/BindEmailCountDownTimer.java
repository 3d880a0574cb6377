/*
 * Runs the resend wait on BindEmailFragment's verify button. Each tick disables the button and
 * shows the seconds left; finishing re-enables it and restores its normal label.
 */
package login.ui.actions;

import android.os.CountDownTimer;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.BindEmailFragment;

public class BindEmailCountDownTimer extends CountDownTimer {

    public final BindEmailFragment fragment;

    public BindEmailCountDownTimer(BindEmailFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long m) {
        fragment.verifyBtn.setClickable(false);
        fragment.verifyBtn.setEnabled(false);
        // Integer division truncates, so 59 600 ms left shows as 59S.
        long s = m / 1000;
        fragment.verifyBtn.setText("已发送(" + s + "S)");
    }

    @Override
    public void onFinish() {
        fragment.verifyBtn.setClickable(true);
        fragment.verifyBtn.setEnabled(true);
        fragment.verifyBtn.setText(R.string.talvavan_login_quick_number_text);
    }
}
