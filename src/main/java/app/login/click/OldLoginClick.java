/*
 * Debounced handler that leaves quick login for the older login flow, but only after the user has
 * ticked the agreement check box.
 */
package app.login.click;

import android.view.View;

import com.velviria.base.talvavan.QuickLoginFragment;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import app.common.ToastHelper;
import app.util2.DebouncedClickListener;

public class OldLoginClick extends DebouncedClickListener {
    private final QuickLoginFragment fragment;

    public OldLoginClick(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        // With the box unchecked, a toast asks the user to tick the agreement and nothing else
        // happens.
        if (!fragment.agreeCheckBox.isChecked()) {
            ToastHelper.getInstance().showToast("请勾选协议");
            return;
        }
        LoginMsgHandler.getInstance().loginMsgClick.goOldLogin(fragment.getActivity());
        // The old login screen is opened first, then the current activity is finished so only the
        // old login screen remains.
        fragment.getActivity().finish();
    }
}
