package pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * Base of the pay screens' dialogs: a plain dialog without a title row.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Activity activity) {
        super(activity);
        // Must stay before any setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
