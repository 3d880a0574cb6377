/*
 * When the launch-image tool reports its dialog image is ready, shows it in a guide dialog over
 * the activity that asked for it; the AppConfig argument is not kept.
 */
package app.base.config;

import android.app.Activity;

import com.velviria.core.share.MMCLaunchImageTools;

import app.launch.LaunchRecord;
import app.launch.ui.LaunchGuideDialog;

/**
 * Shows the downloaded launch dialog image over the screen that asked for it.
 */
public class LaunchImageDownloadListener implements MMCLaunchImageTools.OnDownloadLinstener {

    public final MMCLaunchImageTools tools;
    public final Activity activity;

    public LaunchImageDownloadListener(AppConfig appConfig, MMCLaunchImageTools tools, Activity activity) {
        this.tools = tools;
        this.activity = activity;
    }

    @Override
    public void showGuide() {
        LaunchRecord record = tools.dialogRecord;
        // The download can end after the screen has closed, and a dialog cannot be shown on a
        // finishing or destroyed activity, so nothing is shown then.
        if (record != null && !activity.isFinishing() && !activity.isDestroyed()) {
            new LaunchGuideDialog(activity, record).show();
        }
    }
}
