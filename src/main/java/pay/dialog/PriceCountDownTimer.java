/*
 * Counts the price offer down in the fragment's timer text.
 */
package pay.dialog;

import android.os.CountDownTimer;

import com.talvavan.pay.PayFragment;

/**
 * The default price countdown: writes the time left as HH:mm:ss into the fragment's timer text.
 */
public class PriceCountDownTimer extends CountDownTimer {
    public final PayFragment fragment;

    public PriceCountDownTimer(PayFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 3,725,000 ms gives 3725 s, shown as 01:02:05; hours do not wrap, so 90,000 s shows as
        // 25:00:00.
        long second = millisUntilFinished / 1000;
        fragment.timeCountText.setText(String.format("%02d:%02d:%02d", second / 3600, (second / 60) % 60, second % 60));
    }

    @Override
    public void onFinish() {
        // The last tick may come before zero, so the final text is set here.
        fragment.timeCountText.setText("00:00:00");
    }
}
