package pay.coupon;

import android.view.View;

import com.talvavan.pay.coupon.PayCouponActivity;

/**
 * Routes a view click to the activity's back handling, e.g. for a toolbar back icon.
 */
public class BackClickListener implements View.OnClickListener {

    public final PayCouponActivity activity;

    public BackClickListener(PayCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
