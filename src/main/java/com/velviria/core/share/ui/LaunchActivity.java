/*
 * Shows a launch image and closes itself after a set time. onCreate reads the image path, action
 * id, action content and display seconds from the launching Intent, logs a show event, and wires a
 * LaunchImageClickListener carrying the action. openAction passes the action to an ActionHandler
 * whose message handler is shared through the MMCLaunchImageTools singleton.
 */
package com.velviria.core.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.velviria.core.launch.R;
import com.velviria.core.share.MMCLaunchImageTools;
import com.velviria.core.share.util.LaunchMobEventUtil;
import com.umeng.analytics.MobclickAgent;

import app.launch.action.ActionHandler;
import app.launch.action.DefaultMessageHandler;
import app.launch.ImageCache;
import app.launch.ui.FinishActivityRunnable;
import app.launch.ui.LaunchImageClickListener;

public class LaunchActivity extends Activity {

    public ImageView imageView;

    // Lets code outside this class trigger openAction
    public static void dispatchOpenAction(LaunchActivity activity, int actionId, String actionContent) {
        activity.openAction(actionId, actionContent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent AtyIntent = getIntent();
        final String filePath = AtyIntent.getStringExtra("img_url");
        setContentView(R.layout.mmc_launch_guide_layout);
        imageView = (ImageView) findViewById(R.id.mmc_launch_img_main);
        MobclickAgent.onEvent(getApplicationContext(), "mmc_launch_page", LaunchMobEventUtil.Event.SHOW_LAUNCH_IMAGE.getMsg());

        // A missing "action" extra yields 0.
        int actionId = AtyIntent.getIntExtra("action", 0);
        String actionContent = AtyIntent.getStringExtra("actioncontent");
        final ImageCache imageCache = new ImageCache(this);
        Bitmap bitmap = imageCache.loadBitmap(filePath);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new LaunchImageClickListener(LaunchActivity.this, actionId, actionContent));

        //对图片停留时间的处理
        int show_time = AtyIntent.getIntExtra("show_time", 0);
        // Skips scheduling the close when the activity is already finishing.
        if (!isFinishing()) {
            // show_time is in seconds, e.g. 3 becomes a 3000 ms delay; a missing extra gives 0, so
            // the close runnable is posted with no delay.
            new Handler().postDelayed(new FinishActivityRunnable(LaunchActivity.this), show_time * 1000);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to the superclass, so Activity's default back handling is not
        // started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void openAction(final int actionId, final String actionContent) {

        ActionHandler actionHandler = new ActionHandler();
        MMCLaunchImageTools launchImageTools = MMCLaunchImageTools.getInstance();
        if (launchImageTools.openActionHandler == null) { //未设置执行代码
            // Stored in the shared singleton, so later calls reuse this same handler.
            launchImageTools.openActionHandler = new DefaultMessageHandler();
        }
        actionHandler.messageHandler = launchImageTools.openActionHandler;
        // The numeric id is passed as text, e.g. 2 becomes "2".
        actionHandler.handle(LaunchActivity.this, String.valueOf(actionId), actionContent);

    }
}
