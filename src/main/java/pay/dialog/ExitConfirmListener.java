/*
 * Closes the dialog, reports the confirmed exit, and backs out of the pay screen.
 */
package pay.dialog;

import android.view.View;

import com.talvavan.pay.PayActivity;

/**
 * Sure on the leave dialog: the pay screen closes.
 */
public class ExitConfirmListener implements View.OnClickListener {
    public final PayActivity activity;
    public final SureDialog dialog;

    public ExitConfirmListener(PayActivity activity, SureDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The flag is set before onBackPressed, so it is already true when that back handling
        // runs.
        activity.exitConfirmed = true;
        PayActivity.reportGoBack(activity, true);
        activity.onBackPressed();
    }
}
