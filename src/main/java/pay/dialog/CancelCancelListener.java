package pay.dialog;

import android.view.View;

import com.talvavan.pay.PayFragment;

/**
 * Cancel on the cancel dialog: back to the pay screen.
 */
public class CancelCancelListener implements View.OnClickListener {
    public final PayFragment fragment;

    public CancelCancelListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog. The order is not checked.
        fragment.cancelDialog.dismiss();
    }
}
