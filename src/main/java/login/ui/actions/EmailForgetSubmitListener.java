/*
 * Confirm button for EmailForgetFragment: hides the soft keyboard, then calls the fragment's
 * onConfirmClick, in that order.
 */
package login.ui.actions;

import android.view.View;

import com.velviria.talvavan.login.fragment.EmailForgetFragment;

public class EmailForgetSubmitListener implements View.OnClickListener {

    public final EmailForgetFragment fragment;

    public EmailForgetSubmitListener(EmailForgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
        fragment.onConfirmClick();
    }

}
