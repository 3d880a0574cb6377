/*
 * Handles a tap on a launch image. It dispatches the open action for the tapped position and url
 * through LaunchActivity, records a click event, then finishes the activity, so the action starts
 * while the activity is still alive.
 */
package app.launch.ui;

import android.view.View;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.core.share.ui.LaunchActivity;
import com.velviria.core.share.util.LaunchMobEventUtil;

public class LaunchImageClickListener implements View.OnClickListener {

    public final String url;
    public final int position;
    public final LaunchActivity activity;

    public LaunchImageClickListener(LaunchActivity activity, int position, String url) {
        this.activity = activity;
        this.position = position;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        LaunchActivity.dispatchOpenAction(activity, position, url);
        PlatformScheduler.trackLaunchEvent(activity, LaunchMobEventUtil.Event.ONCLICK_LAUNCH_IMAGE);
        activity.finish();
    }
}
