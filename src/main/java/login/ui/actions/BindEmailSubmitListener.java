/*
 * Handles the bind-email confirm button: it hides the soft keyboard first, then hands off to the
 * fragment's onConfirmClick.
 */
package login.ui.actions;

import android.view.View;

import com.velviria.talvavan.login.fragment.BindEmailFragment;

public class BindEmailSubmitListener implements View.OnClickListener {

    public final BindEmailFragment fragment;

    public BindEmailSubmitListener(BindEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
        fragment.onConfirmClick();
    }

}
