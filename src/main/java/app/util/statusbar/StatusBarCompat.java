package app.util.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A view of the status bar's height laid over the top of the window, for colouring the bar before Android 5. */
public class StatusBarCompat {
    public final boolean statusBarAvailable;
    public final View statusBarView;

    public StatusBarCompat(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarAvailable = id > 0;
        statusBarView = new View(activity);
        if (statusBarAvailable) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(id), Gravity.TOP));
        }
    }
}
