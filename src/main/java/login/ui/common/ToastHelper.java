/*
 * Shows short toasts through one lazily created shared instance and one reused Toast. The Toast is
 * built with the first context passed in. Later calls only change its text and show it again, so a
 * new message replaces the current one instead of queuing behind it.
 */
package login.ui.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static ToastHelper toastHelper;

    public Toast mToast;


    public static ToastHelper getInstance() {
        if (toastHelper == null) toastHelper = new ToastHelper();
        return toastHelper;
    }

    public void showText(Context context,String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.show();
    }

    public void showTextRes(Context context,int id) {
        if (mToast == null) {
            mToast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
        }
        mToast.setText(id);
        mToast.show();
    }

}
