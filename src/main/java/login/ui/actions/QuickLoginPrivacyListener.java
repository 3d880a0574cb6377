/*
 * Debounced handler that opens the privacy screen with flag 1 through the handler's registered
 * click implementation, with no checkbox check. In LoginMsgClientImpl's implementation, flag 1 is
 * forwarded unchanged.
 */
package login.ui.actions;

import android.view.View;

import app.util2.DebouncedClickListener;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;

public class QuickLoginPrivacyListener extends DebouncedClickListener {

    public final QuickLoginFragment fragment;

    public QuickLoginPrivacyListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSafeClick(View v) {
        // 直接跳转.
        LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(fragment.getActivity(), 1);
    }
}
