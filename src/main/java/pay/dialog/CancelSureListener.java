package pay.dialog;

import android.view.View;

import com.talvavan.pay.PayFragment;

/**
 * Sure on the cancel dialog: the user says the order may be paid after all, so it is checked.
 */
public class CancelSureListener implements View.OnClickListener {
    public final PayFragment fragment;

    public CancelSureListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, then the order's state is queried.
        fragment.cancelDialog.dismiss();
        fragment.checkOrderPaid();
    }
}
