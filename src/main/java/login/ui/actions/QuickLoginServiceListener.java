/*
 * Debounced handler that opens the privacy screen with flag 2. In LoginMsgClientImpl's
 * implementation, that value reaches TarotPrivacyActivity as 0 in the "data" extra.
 */
package login.ui.actions;

import android.view.View;

import app.util2.DebouncedClickListener;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;

public class QuickLoginServiceListener extends DebouncedClickListener {

    public final QuickLoginFragment fragment;

    public QuickLoginServiceListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSafeClick(View v) {
        LoginMsgHandler.getInstance().loginMsgClick.goToPrivacyActivity(fragment.getActivity(), 2);
    }
}
