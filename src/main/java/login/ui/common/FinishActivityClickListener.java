/*
 * Closes the screen on click. The stored context is finished only when it is an Activity; with a
 * null or non-Activity context the click does nothing.
 */
package login.ui.common;

import android.content.Context;

import com.velviria.talvavan.login.base.LoginTitleBar;

public class FinishActivityClickListener implements android.view.View.OnClickListener {
    public final Context context;

    public FinishActivityClickListener(LoginTitleBar titleBar, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(android.view.View v) {
        if (context != null && context instanceof android.app.Activity) {
            ((android.app.Activity) context).finish();
        }
    }
}
