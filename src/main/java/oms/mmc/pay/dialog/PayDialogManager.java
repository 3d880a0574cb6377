/*
 * Owns the payment screen's dialogs for one activity. The fail dialog and the retry-order dialog
 * are each built on first use and reused afterwards. Progress dialogs are new on every call, and
 * the caller keeps the returned instance to close it. A separate prompt asks for the phone-state
 * permission.
 */
package oms.mmc.pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import oms.mmc.R;
import oms.mmc.pay.MMCPayFragment;

public class PayDialogManager {
    public Dialog failDialog;
    public AlertDialog retryAddOrderDialog;
    public Activity activity;

    public PayDialogManager(Activity activity) {
        this.activity = activity;
    }

    public interface OnClickListener {
        void onClick();
    }

    public void dismissFailDialog() {
        // Guarded, so calling it before showFailDialog or calling it twice does nothing.
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
    }

    /**
     * Only the accept button requests the permission, and the activity's permission result
     * callback gets the request code passed below; declining just closes the prompt.
     */
    public void showPermissionDialog() {
        //显示读写手机状态权限请求
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.com_velviria_pay_tips);
        builder.setMessage(R.string.com_velviria_pay_persmission_read_phone_state);
        builder.setNegativeButton(R.string.com_velviria_pay_persmission_din, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.com_velviria_pay_persmission_acc, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"},MMCPayFragment.M);
            }
        });
        builder.create().show();
    }

    public void showFailDialog() {
        // Built lazily on the first call; its retry button only closes the dialog, so any real
        // retry is left to the caller.
        if (failDialog == null) {
            failDialog = new Dialog(activity, R.style.COM_MMCPay_Fail_Dialog_Style);
            failDialog.setContentView(R.layout.com_velviria_pay_fail_dialog);
            Button button = (Button) failDialog.findViewById(R.id.com_velviria_pay_button_retry);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissFailDialog();
                }
            });
        }

        // Skips show while it is already visible, so repeated failures keep a single dialog on
        // screen.
        if (!failDialog.isShowing()) {
            failDialog.show();
        }
    }

    public void showRetryAddOrderDialog(final OnClickListener listener) {
        // The dialog and its button handlers are created only once, so the listener from the first
        // call is used on every later call and later listeners are ignored.
        if (retryAddOrderDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.com_velviria_pay_retry_message);
            builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With a null listener, confirm does nothing beyond the dialog's own
                    // dismissal.
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            builder.setNegativeButton(R.string.com_velviria_pay_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (retryAddOrderDialog != null && retryAddOrderDialog.isShowing()) {
                        retryAddOrderDialog.dismiss();
                    }
                    // Cancel abandons the order by closing the whole activity, unless it is
                    // already finishing.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
            retryAddOrderDialog = builder.create();
        }
        retryAddOrderDialog.show();
    }

    public ProgressDialog showProgressDialog(int id) {
        // The dialog can be closed with back; the manager keeps no reference, so only the returned
        // instance can be passed to dismissProgressDialog.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(activity.getString(id));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
