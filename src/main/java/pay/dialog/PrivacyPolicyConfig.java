package pay.dialog;

import android.view.View;

import com.talvavan.pay.PayActivity;

/**
 * Cancel on the leave dialog: the user stays on the pay screen.
 */
public class PrivacyPolicyConfig implements View.OnClickListener {
    public final PayActivity activity;
    public final SureDialog dialog;

    public PrivacyPolicyConfig(PayActivity activity, SureDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // false reports that the user stayed. exitConfirmed and onBackPressed are left untouched.
        PayActivity.reportGoBack(activity, false);
    }
}
