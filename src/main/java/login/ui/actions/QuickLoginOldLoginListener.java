/*
 * Debounced handler for the quick-login screen's link to the older login page. Until the privacy
 * checkbox is ticked, it only shows a long toast. Once ticked, the handler's registered click
 * implementation opens the older login screen and this activity finishes, which takes it off the
 * back stack.
 */
package login.ui.actions;

import android.view.View;
import android.widget.Toast;

import app.util2.DebouncedClickListener;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;

public class QuickLoginOldLoginListener extends DebouncedClickListener {

    public final QuickLoginFragment fragment;

    public QuickLoginOldLoginListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSafeClick(View v) {
        if (!fragment.privacyCheckBox.isChecked()) {
            Toast.makeText(fragment.getActivity(), "请同意《服务协议》和《隐私政策》", Toast.LENGTH_LONG).show();
            return;
        }
        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
        fragment.getActivity().finish();
    }
}
