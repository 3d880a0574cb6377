/*
 * Finishes the launch activity and applies fade-in and fade-out transition animations. The
 * override is called right after finish so that it applies to this exit.
 */
package app.launch.ui;

import com.velviria.core.launch.R;
import com.velviria.core.share.ui.LaunchActivity;

public class FinishActivityRunnable implements Runnable {
    public final LaunchActivity activity;

    public FinishActivityRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
