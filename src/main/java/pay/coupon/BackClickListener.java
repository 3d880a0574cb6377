/*
 * Click listener that sends any click to the held activity's back-press handling, so the clicked
 * view acts as a back button.
 */
package pay.coupon;

import android.view.View;

import android.app.Activity;

public class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
