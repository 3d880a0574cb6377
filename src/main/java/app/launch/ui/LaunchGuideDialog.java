/*
 * Shows one launch guide image in a dialog with the launcher style. onCreate inflates the layout,
 * records a show event, loads the bitmap for config.imgUrl through ImageCache, and wires the close
 * button and the image to listeners. Tapping the image leads to openDetail, which passes
 * config.action and actionContent to an ActionHandler that uses the shared message handler.
 */
package app.launch.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import app.launch.ImageCache;
import app.launch.LaunchRecord;
import app.launch.action.ActionHandler;
import app.launch.action.DefaultMessageHandler;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.core.launch.R;
import com.velviria.core.share.MMCLaunchImageTools;
import com.velviria.core.share.util.LaunchMobEventUtil;

/**
 * 启动引导展示Dialog
 */
public class LaunchGuideDialog extends Dialog {
    public LaunchRecord config;
    public Activity activity;
    public ImageView mainImage;
    public ImageView closeButton;

    public LaunchGuideDialog(Activity activity, LaunchRecord config) {
        super(activity, R.style.MMC_Launcher_Activity_Dialog);
        this.activity = activity;
        this.config = config;
    }

    /**
     * The message handler lives on the MMCLaunchImageTools singleton. If none is set, a
     * DefaultMessageHandler is installed there, so later dialogs reuse it. config.action is passed
     * in string form.
     */
    public final void openDetail() {
        ActionHandler helper = new ActionHandler();
        MMCLaunchImageTools imageTools = MMCLaunchImageTools.getInstance();
        if (imageTools.messageHandler == null) {
            imageTools.messageHandler = new DefaultMessageHandler();
        }
        helper.messageHandler = imageTools.messageHandler;
        helper.handle(activity, String.valueOf(config.action), config.actionContent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmc_launch_guide_layout_dialog);
        closeButton = (ImageView) findViewById(R.id.mmc_launch_img_close);
        mainImage = (ImageView) findViewById(R.id.mmc_launch_img_main);
        PlatformScheduler.trackLaunchEvent(activity, LaunchMobEventUtil.Event.SHOW_DIALOG_IMAGE);
        ImageCache cache = new ImageCache(activity);
        // The bitmap returned by loadBitmap is set directly, so the image appears only after that
        // call returns.
        mainImage.setImageBitmap(cache.loadBitmap(config.imgUrl));
        closeButton.setOnClickListener(new DialogCloseListener(this));
        mainImage.setOnClickListener(new DialogImageClickListener(this));
    }
}
