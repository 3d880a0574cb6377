/*
 * An activity whose setContentView variants all funnel into one overload. That overload wraps the
 * given view with UiHolder's top bar, bottom bar and ad layout and installs the wrapped view.
 * Afterwards hooks run for the top bar, other views, title text, the back button and the right
 * button, in that order. Titles go to the holder when it accepts them and to the window otherwise.
 * The MMCUIInterface methods read and write holder flags and toggle its views.
 */
package oms.mmc.app.fragment;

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

/**
 * 带统一界面样式的Activity
 * 
 */
public class BaseMMCFragmentActivity extends BaseFragmentActivity implements MMCUIInterface {
	/** Activity布局的内容 */
	public UiHolder uiHolder = new UiHolder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before setContentView so the holder has the activity
		// when initView runs.
		uiHolder.activity = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The holder releases its views after the base activity's own teardown.
		uiHolder.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHolder.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHolder.resume();
	}
	
	/** 
	 * 设置后退按钮 , 这是默认的后退方法，如果你不想要默认的，你要自己写
	 */
	public void setBackButton(Button backView) {
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the support fragment back stack first; if it was empty, onBackPressed runs,
				// which by default finishes the activity.
				if (!getSupportFragmentManager().popBackStackImmediate()) {
					onBackPressed();
				}
			}
		});
	}
	
	/**
	 * 初始化TopBarView
	 * 
	 * @see #setContentView(View, android.view.ViewGroup.LayoutParams)
	 */
	public void initTopBar(MMCTopBarView topBarView) {

	}

	/**
	 * 当setContentView的时候调用，用来设置自己想要的View
	 */
	public void onInitViews() {

	}

	/**
	 * 初始化TextView
	 */
	public void initTopTextView(TextView topTextView) {

	}


	@Override
	public void setContentView(int layoutResID) {
		// Inflated with a null parent, so the layout root's own layout params are dropped and the
		// next overload's MATCH_PARENT params apply instead.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// initView must run before super.setContentView, because the holder's wrapper, not the
		// passed view, is what gets installed.
		uiHolder.initView(view);
		super.setContentView(uiHolder.contentView, params);
		
		MMCTopBarView topBarView = uiHolder.topBarView;
		MMCBottomBarView bottomBarView = uiHolder.bottomBarView;
		// The default back handler is set after initTopBar, onInitViews and initTopTextView, so
		// overriding setBackButton is the way to replace it.
		initTopBar(topBarView);
		onInitViews();
		initTopTextView(topBarView.getTopTextView());
		setBackButton(topBarView.getLeftButton());
		initRightButton(topBarView.getRightButton());
	}
	
	/**
	 * 初始化RightButton
	 */
	public void initRightButton(Button rightButton) {
		
	}

	@Override
	public void setTitle(int id) {
		// When the holder does not take the title, the framework title is set instead.
		if (!uiHolder.applyTitleRes(id)) {
			super.setTitle(id);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (!uiHolder.applyTitle(title)) {
			super.setTitle(title);
		}
	}

	@Override
	public boolean isShowTopView() {
		return this.uiHolder.showTopView;
	}
	
	@Override
	public void requestTopView(boolean isShow) {
		// Top bar visibility is delegated to the holder, while bottom bar and ad visibility are
		// toggled directly below.
		uiHolder.requestTopView(isShow);
	}

	@Override
	public void requestFloatTopView(boolean isShow) {
		// Only the flag is stored; no view changes here.
		uiHolder.floatTopView = isShow;
	}

	@Override
	public void requestBottomView(boolean isShow) {
		uiHolder.showBottomView = isShow;
		uiHolder.setVisible(uiHolder.bottomBarView, isShow);
	}

	@Override
	public boolean isShowBottomView() {
		return uiHolder.showBottomView;
	}

	@Override
	public void requestAds(boolean isShow) {
		uiHolder.showAds = isShow;
		uiHolder.setVisible(uiHolder.adView, isShow);
	}

	@Override
	public boolean isShowAdsSizeView() {
		return uiHolder.showAdsSize;
	}

	@Override
	public boolean isShowAdsView() {
		return uiHolder.showAds;
	}

	@Override
	public void requestAdsSize(boolean isShow) {
		uiHolder.showAdsSize = isShow;
		uiHolder.setVisible(uiHolder.adsSizeView, isShow);

	}

	@Override
	public MMCTopBarView getTopBarView() {
		return uiHolder.topBarView;
	}

	@Override
	public boolean isFirstActivity() {
		return uiHolder.firstActivity;
	}

	@Override
	public void setFirstActivity(boolean firstActivity) {
		uiHolder.firstActivity = firstActivity;
	}

	@Override
	public MMCBottomBarView getBottomBarView() {
		return uiHolder.bottomBarView;
	}

	@Override
	public ViewGroup getBottomLayout() {
		// Searches the whole window by id, unlike the fragment version, which searches the
		// holder's content view.
		return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
	}

	@Override
	public MMCAdView getAdView() {
		return uiHolder.adView;
	}
}
