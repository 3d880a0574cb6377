/*
 * Debounced handler that opens the page reached through goToPrivacyActivity with 1 as its second
 * argument, for the host fragment's activity.
 */
package app.login.click;

import android.view.View;

import com.velviria.base.talvavan.QuickLoginFragment;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import app.util2.DebouncedClickListener;

public class UserAgreementClick extends DebouncedClickListener {
    private final QuickLoginFragment fragment;

    public UserAgreementClick(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        // Unlike OldLoginClick and OneClickLoginClick, this opens without checking the agreement
        // box.
        LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(fragment.getActivity(),1);
    }
}
