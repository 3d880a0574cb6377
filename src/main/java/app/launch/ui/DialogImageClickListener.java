/*
 * Handles a tap on the guide dialog's main image. It records the click event, dismisses the
 * dialog, then runs the dialog's configured action through openDetail.
 */
package app.launch.ui;

import android.view.View;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.core.share.util.LaunchMobEventUtil;

public class DialogImageClickListener implements View.OnClickListener {
    public final LaunchGuideDialog dialog;

    public DialogImageClickListener(LaunchGuideDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PlatformScheduler.trackLaunchEvent(dialog.activity, LaunchMobEventUtil.Event.ONCLICK_DIALOG_IMAGE);
        dialog.dismiss();
        dialog.openDetail();
    }
}
