/*
 * Toggles whether the password in EmailForgetFragment is shown. The state lives in the fragment's
 * passwordVisible field, so it is flipped and written back before LoginUtils applies it to the
 * field and toggle view. The next click then reads the updated value.
 */
package login.ui.actions;

import android.view.View;

import app.login.util.LoginUtils;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;

public class EmailForgetPasswordToggleListener implements View.OnClickListener {
    public final EmailForgetFragment fragment;

    public EmailForgetPasswordToggleListener(EmailForgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean visibility = fragment.passwordVisible;
        visibility = !visibility;
        fragment.passwordVisible = visibility;
        LoginUtils.setPasswordVisible(fragment.passwordEt, fragment.passwordToggle, visibility);

    }
}
