/*
 * Same content wrapping and hook order as the action-bar variant, but built on the plain-Activity
 * base. setContentView wraps the given view in UiHolder's frame with the top bar, bottom bar and
 * ad views. It then installs that frame and calls initViews, initData, initTopBar, bindBackButton
 * and initListeners in that order. Visibility requests keep a flag on the holder and update the
 * view, and pause, resume and destroy are passed on to the holder after the framework call.
 */
package oms.mmc.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import sdk.base.app.helper.UiHolder;

import oms.mmc.R;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCActivity extends BaseActivity implements MMCUIInterface {

    /**
     * Owns the bar and ad views; they are created by initView, so the view getters return the
     * holder's fields as they stand.
     */
    public UiHolder viewHolder = new UiHolder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder needs its activity before a subclass calls setContentView from its own
        // onCreate.
        viewHolder.activity = this;
    }

    @Override
    public void requestTopView(boolean visible) {
        viewHolder.requestTopView(visible);
    }

    @Override
    public void requestBottomView(boolean visible) {
        viewHolder.showBottomView = visible;
        viewHolder.setVisible(viewHolder.bottomBarView, visible);
    }

    @Override
    public void requestAds(boolean visible) {
        viewHolder.showAds = visible;
        // Keeps the ad flag even while adView may not yet exist, so isShowAdsView reflects the
        // last request.
        viewHolder.setVisible(viewHolder.adView, visible);
    }

    @Override
    public void requestAdsSize(boolean visible) {
        viewHolder.showAdsSize = visible;
        viewHolder.setVisible(viewHolder.adsSizeView, visible);
    }

    @Override
    public void setFirstActivity(boolean first) {
        viewHolder.firstActivity = first;
    }

    @Override
    public boolean isFirstActivity() {
        return viewHolder.firstActivity;
    }

    @Override
    public boolean isShowTopView() {
        return viewHolder.showTopView;
    }

    @Override
    public boolean isShowBottomView() {
        return viewHolder.showBottomView;
    }

    @Override
    public boolean isShowAdsView() {
        return viewHolder.showAds;
    }

    @Override
    public boolean isShowAdsSizeView() {
        return viewHolder.showAdsSize;
    }

    @Override
    public MMCTopBarView getTopBarView() {
        return viewHolder.topBarView;
    }

    @Override
    public MMCBottomBarView getBottomBarView() {
        return viewHolder.bottomBarView;
    }

    @Override
    public MMCAdView getAdView() {
        return viewHolder.adView;
    }

    @Override
    public ViewGroup getBottomLayout() {
        // Null until the wrapped layout containing this id has been installed.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    @Override
    public void requestFloatTopView(boolean v) {
        viewHolder.floatTopView = v;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewHolder.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewHolder.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewHolder.destroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The holder says whether it shows the title; if not, the title goes to the platform.
        if (!viewHolder.applyTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (!viewHolder.applyTitleRes(titleId)) {
            super.setTitle(titleId);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The null root means the inflated root loses its XML layout parameters, and they are
        // replaced by full-size ones just below.
        View child = getLayoutInflater().inflate(layoutResID, null);
        setContentView(child);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        //设置并重新包装contentView
        viewHolder.initView(view);

        // The wrapper from initView is what the activity shows; the original view is a child
        // inside it.
        super.setContentView(viewHolder.contentView, params);
        //启动内容view
        startContentView();
    }

    /**
     * Called on each setContentView, so every hook repeats when content is set again.
     */
    private void startContentView() {
        MMCTopBarView topBarView = viewHolder.topBarView;
        MMCBottomBarView bottom = viewHolder.bottomBarView;
        initViews();//初始化所有界面
        initData();//初始化数据

        //配置所有界面

        //配置topbar  默认显示标题，左键为返回。需要自制导航条的需要重写initTopBar
        TextView textView = topBarView.getTopTextView();
        // Runs after initViews and initData, so a custom top bar can use views and data they
        // prepared.
        initTopBar();
        //获取左侧按钮
        Button left = topBarView.getLeftButton();
        bindBackButton(left);

        //获取右侧按钮
        Button right = topBarView.getRightButton();

        //添加按钮事件
        initListeners();
    }

    public void initViews() {
    }

    public void initData() {
    }

    /**
     * Default: a left-button tap finishes the activity. Subclasses override to keep the activity
     * open or change the action.
     */
    public void bindBackButton(Button left) {
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initTopBar() {
    }

    public void initListeners() {
    }

}
