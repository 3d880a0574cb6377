/*
 * Builds a modal loading dialog: a centered, wrap-content window with a transparent background
 * that neither outside touches nor the back key can dismiss. setMessage shows or hides its text
 * line and returns the dialog for chaining.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velviria.base.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.baseCustomDialog);
        setContentView(R.layout.base_loading);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.CENTER;
        Window window = getWindow();
        window.setAttributes(attrs);
        window.setBackgroundDrawableResource(R.color.oms_mmc_transparent);
        // With both set to false, the dialog closes only when code dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public LoadingDialog setMessage(String msg) {
        // Works because the constructor already set the content view. A null or empty message
        // hides the text line instead of showing blank space.
        TextView mTxt = findViewById(R.id.base_loading_text);
        if (TextUtils.isEmpty(msg)) {
            mTxt.setVisibility(View.GONE);
        } else {
            mTxt.setText(msg);
            mTxt.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
