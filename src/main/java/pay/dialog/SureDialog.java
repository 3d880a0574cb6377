/*
 * Builds a confirm dialog that cannot be cancelled, with a close icon, cancel and confirm buttons,
 * and a selectable message, sized to a fixed share of the screen. The close icon is wired to this
 * class and dismisses the dialog. The cancel and confirm buttons do nothing until callers pass
 * listeners through the two setters.
 */
package pay.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavan.pay.R;

public class SureDialog extends BaseDialog implements View.OnClickListener {

    public ImageView closeButton;
    public TextView cancelButton;
    public TextView sureButton;
    public TextView contentText;

    public SureDialog(Activity activity) {
        super(activity);
        View conentView = LayoutInflater.from(getContext()).inflate(R.layout.pay_dialog_sure_false, null);
        closeButton = conentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        sureButton = conentView.findViewById(R.id.tv_sure);
        cancelButton = conentView.findViewById(R.id.tv_cancel);
        contentText = conentView.findViewById(R.id.tv_content);
        // Selectable text lets the user copy the message.
        contentText.setTextIsSelectable(true);

        setContentView(conentView);
        setCancelable(false);
        Window dialogWindow = getWindow();
        Point point = new Point();

        dialogWindow.getWindowManager().getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The size comes from the display: a 1080 by 1920 screen gives an 810 by 480 window.
        lp.width = (int) (point.x * 0.75f);
        lp.height = (int) (point.y * 0.25f);

        dialogWindow.setAttributes(lp);
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setContentText(int contentText) {
        this.contentText.setText(contentText);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so other views never reach this
        // method.
        if (v == closeButton) {
            dismiss();
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureButton.setOnClickListener(listener);
    }
}
