/*
 * Debounced handler that opens the privacy page for the host fragment's activity, passing 0 as the
 * second argument of goToPrivacyActivity.
 */
package app.login.click;

import android.view.View;

import com.velviria.base.talvavan.QuickLoginFragment;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import app.util2.DebouncedClickListener;

public class PrivacyPolicyClick extends DebouncedClickListener {
    private final QuickLoginFragment fragment;

    public PrivacyPolicyClick(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        // This 0 and the 1 in UserAgreementClick are the only difference between the two handlers;
        // no agreement check is made.
        LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(fragment.getActivity(),0);
    }
}
