/*
 * Shows a loading layout in a dialog the user cannot cancel, so the caller must dismiss it when
 * the work ends.
 */
package pay.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavan.pay.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_dialog_loading, null);
        setContentView(view);
        setCancelable(false);
    }
}
