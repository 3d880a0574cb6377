/*
 * Builds the base frame around a screen's content and controls which bars show. Set activity and
 * the show flags first, then call initView. It inflates the frame, puts the content in it, and
 * applies the flags to the top bar, bottom bar, ad view and ad-size view. After that,
 * requestTopView and applyTitle change the built views.
 */
package sdk.base.app.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.R;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * Wraps a screen's content between the top bar and the bottom layout (ad size view, ad view,
 * bottom bar) and keeps what the screen asked to show.
 */
public class UiHolder {

    /**
     * This must be set before initView or applyTitleRes.
     */
    public Activity activity;
    public ViewGroup contentView;
    public MMCTopBarView topBarView;
    public MMCBottomBarView bottomBarView;
    public MMCAdView adView;
    public View adsSizeView;
    /**
     * initView reads these flags, so values set before it decide what shows first.
     */
    public boolean showTopView = true;
    public boolean showBottomView = true;
    public boolean showAds = true;
    public boolean showAdsSize;
    public boolean firstActivity;
    public boolean floatTopView;

    public void initView(View content) {
        // The frame is inflated with no parent, so the screen must set it as its content itself.
        contentView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.mmcbase_frame, null);
        topBarView = (MMCTopBarView) contentView.findViewById(R.id.oms_mmc_top_bar);
        bottomBarView = (MMCBottomBarView) contentView.findViewById(R.id.oms_mmc_bottom_bar);
        adView = (MMCAdView) contentView.findViewById(R.id.oms_mmc_ad_view);
        adsSizeView = contentView.findViewById(R.id.oms_mmc_ads_size);
        ViewGroup frame = (ViewGroup) contentView.findViewById(R.id.oms_mmc_content);
        // The content fills the frame's content area.
        frame.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setVisible(topBarView, showTopView);
        setVisible(bottomBarView, showBottomView);
        setVisible(adView, showAds);
        setVisible(adsSizeView, showAdsSize);
    }

    public void requestTopView(boolean show) {
        showTopView = show;
        // Before initView, topBarView is null, so only the flag is stored and initView applies it
        // later.
        setVisible(topBarView, show);
    }

    public void setVisible(View view, boolean show) {
        // This skips views that are not built yet or that the frame layout does not contain.
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean applyTitle(CharSequence title) {
        // Returns false when there is no top bar yet, so the caller can handle the title another
        // way.
        if (topBarView == null) {
            return false;
        }
        topBarView.getTopTextView().setText(title);
        return true;
    }

    public boolean applyTitleRes(int id) {
        // The resource is resolved through the activity, so this also needs initView to have run
        // for the title to show.
        return applyTitle(activity.getText(id));
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
