/*
 * Click listener that only dismisses the LaunchGuideDialog it was built with.
 */
package app.launch.ui;

import android.view.View;

public class DialogCloseListener implements View.OnClickListener {

    public final LaunchGuideDialog dialog;

    public DialogCloseListener(LaunchGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
