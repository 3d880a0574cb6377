package app.util.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A status-bar-high view on top of the window's decor view (hidden until shown), for a tint below SDK 21. */
public class StatusBarCompat {
    public boolean statusBarAvailable;
    public View statusBarView;

    public StatusBarCompat(Activity activity) {
        // The id is 0 when the system has no such dimen; then nothing is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarAvailable = id > 0;
        if (statusBarAvailable) {
            statusBarView = new View(activity);
            // Stays GONE until a caller shows it.
            statusBarView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(id), Gravity.TOP));
        }
    }
}
