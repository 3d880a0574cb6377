/*
 * Dialog click listener that dismisses the dialog it is attached to, whichever button was pressed.
 */
package app.web;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(JsBridge bridge) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
