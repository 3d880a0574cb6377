/*
 * Debounced click handler that closes the activity hosting QuickLoginFragment; the click arrives
 * through onSafeClick.
 */
package login.ui.actions;

import android.view.View;

import app.util2.DebouncedClickListener;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;

public class QuickLoginFinishListener extends DebouncedClickListener {

    public final QuickLoginFragment fragment;

    public QuickLoginFinishListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSafeClick(View v) {
        fragment.getActivity().finish();
    }
}
