/*
 * Debounced click handler that closes the login screen by finishing the activity hosting the given
 * QuickLoginFragment.
 */
package app.login.click;

import android.view.View;

import com.velviria.base.talvavan.QuickLoginFragment;

import app.util2.DebouncedClickListener;

public class CloseLoginClick extends DebouncedClickListener {
    private final QuickLoginFragment fragment;

    public CloseLoginClick(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        // The whole activity is finished, not just the fragment.
        fragment.getActivity().finish();
    }
}
