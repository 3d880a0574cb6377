/*
 * Shows an ad image with an optional badge icon and countdown text. The base image can come from
 * the adLayoutImage XML attribute; bindAd then loads an item's img_url over it. When the item's
 * extend_info JSON has "time" (in seconds), "before_img" and "after_img", bindAd shows before_img
 * and a countdown. A task on the view's Handler ticks once a second until that time passes, then
 * hides the countdown and shows after_img. Any other input hides the badge and countdown. The
 * attach and detach callbacks pause and resume the pending tick.
 */
package calravio.talvavan.com.lib.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;

import common.util.store.PreferenceStore;

import image.load.ImageLoadManager;

import java.util.Date;

import org.json.JSONObject;

public class AdLayout extends RelativeLayout {

    public ImageView adImage;
    public int imageResId;
    public ImageView adIcon;
    public TextView countdownView;

    /**
     * This holds the countdown task only while one is pending or paused. It is null when no
     * countdown is running, and bindAd and the window callbacks use it to cancel or resume the
     * task.
     */
    public Runnable refreshTask;

    /**
     * The Handler is created without a Looper argument, so it uses the looper of the thread that
     * builds the view, and the ticks run there.
     */
    private final Handler refreshHandler = new Handler();

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.lingji_ad_layout, this);

        adImage = (ImageView) findViewById(R.id.imageView);
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        adIcon = (ImageView) findViewById(R.id.iv_icon);
        countdownView = (TextView) findViewById(R.id.tv_time);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AdLayout);
        // If the attribute is absent this gives 0, and the image is left unset.
        imageResId = array.getResourceId(R.styleable.AdLayout_adLayoutImage, 0);
        array.recycle();

        if (imageResId != 0) {
            adImage.setImageResource(imageResId);
        }
    }

    public void bindAd(final Activity activity, CalraVioEntity.MaterialBean bean) {

        // Any countdown from a previous bind is cancelled, so a reused layout never ticks for an
        // old item.
        if (refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
            refreshTask = null;
        }

        ImageLoadManager.Holder.INSTANCE.loadImage(activity, bean.getImg_url(), adImage, R.drawable.lingji_loading_icon);


        if (!TextUtils.isEmpty(bean.getExtend_info())) {
            try {
                JSONObject jsonObject = new JSONObject(bean.getExtend_info());

                // All three keys are required. If any one is missing, both the badge and the
                // countdown are hidden.
                if (jsonObject.has("time") && jsonObject.has("before_img") && jsonObject.has("after_img")){
                    final String afterImg = jsonObject.getString("after_img");
                    // The JSON value is in seconds and Date needs milliseconds, so for example 90
                    // becomes 90000.
                    final long time = jsonObject.getLong("time")*1000L;

                    Date lastOpenTime = new Date(time);

                    // When the target time has already passed, no task is scheduled and after_img
                    // is shown at once.
                    if (PreferenceStore.isPassed(lastOpenTime)) {
                        countdownView.setVisibility(GONE);
                        ImageLoadManager.Holder.INSTANCE.loadImage(activity, jsonObject.getString("after_img"), adIcon, 0);

                    } else {

                        countdownView.setVisibility(VISIBLE);
                        countdownView.setText(PreferenceStore.getCountdownText(lastOpenTime, new Date()));

                        ImageLoadManager.Holder.INSTANCE.loadImage(activity, jsonObject.getString("before_img"), adIcon, 0);

                        // Updates the countdown every second until the time is reached
                        refreshTask = new Runnable() {
                            @Override
                            public void run() {

                                countdownView.setText(PreferenceStore.getCountdownText(new Date(time), new Date()));
                                if (PreferenceStore.isPassed(new Date(time))) {
                                    countdownView.setVisibility(GONE);
                                    ImageLoadManager.Holder.INSTANCE.loadImage(activity, afterImg, adIcon, 0);

                                    refreshHandler.removeCallbacks(refreshTask);
                                    refreshTask = null;
                                    return;
                                }

                                refreshHandler.postDelayed(refreshTask, 1000);
                            }
                        };

                        // A delay of 0 runs the first tick on the next pass of the message loop
                        // instead of waiting a second.
                        refreshHandler.postDelayed(refreshTask, 0);
                    }

                    // The badge is visible in both branches, and only the image and the countdown
                    // differ.
                    adIcon.setVisibility(VISIBLE);
                }else {
                    countdownView.setVisibility(GONE);
                    adIcon.setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            countdownView.setVisibility(GONE);
            adIcon.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the task before posting it keeps only one copy queued, so re-attaching resumes
        // the countdown without doubling the ticks.
        if (refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.post(refreshTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is only unqueued and the field is kept, so onAttachedToWindow can resume it.
        if (refreshTask != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }
        super.onDetachedFromWindow();
    }
}
