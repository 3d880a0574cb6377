/*
 * A fragment carrying the shared top bar, bottom bar and ad layout. The subclass supplies its
 * content view, UiHolder wraps it, and the wrapped view is what the fragment returns. onCreateView
 * then calls the init hooks in a fixed order: views, bottom bar, top bar, back button, ads, then
 * data. The MMCUIInterface methods read and write UiHolder flags and toggle its views. UiHolder is
 * paused, resumed and destroyed along with the fragment.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import sdk.base.app.helper.UiHolder;

import oms.mmc.R;
import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * 带统一界面样式的Fragment
 * 
 */
public abstract class BaseMMCFragment extends BaseFragment implements BaseUIInterface, MMCUIInterface {

	public UiHolder uiHolder = new UiHolder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UiHolder needs the activity before initView runs, and onCreateView is called after
		// onCreate in the fragment lifecycle.
		uiHolder.activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = createContentView(inflater, container, savedInstanceState);
		// After initView the bars and contentView come from the holder, and the method returns
		// uiHolder.contentView rather than the subclass's own view.
		uiHolder.initView(contentView);

		MMCTopBarView topBarView = uiHolder.topBarView;
		MMCBottomBarView bottomBarView = uiHolder.bottomBarView;
		// Subclass hooks run in this fixed order; initData comes last so it can rely on views,
		// bars and ads already being set up.
		initViews();
		initBottomView();
		topBarView.getTopTextView();
		initTopView();
		Button leftButton = topBarView.getLeftButton();
		// The default back handler is installed after initTopView, so a subclass wanting another
		// handler should override setBackButton or set the listener in initAds or initData.
		setBackButton(leftButton);

		topBarView.getRightButton();
		initAds();
		initData();
		return uiHolder.contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then the holder releases what it holds.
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
				// Pops this fragment manager's back stack first; only when nothing was popped is
				// the press passed to the activity's onBackPressed.
				if (!getFragmentManager().popBackStackImmediate()) {
					getActivity().onBackPressed();
				}
			}
		});
	}

	/**
	 * 创建内容布局，这样使用：<br />
	 * <code>createContentView ( return inflater.inflate(layout, container, attachToRoot) ) </code>
	 */
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 当呈现内容视图的时候，用来初始化其他的界面元素
	 */
	public void initViews() {

	}

	/**
	 * 初始化底部栏
	 */
	public void initBottomView() {

	}

	/**
	 * 初始化广告
	 */
	public void initAds() {

	}

	/**
	 * 初始化TopView
	 */
	public void initTopView() {

	}

	/**
	 * 初始化数据，在initAds完成后执行
	 */
	public void initData() {

	}

	@Override
	public boolean isShowTopView() {
		return this.uiHolder.showTopView;
	}

	@Override
	public void requestTopView(boolean isShow) {
		// Top bar visibility goes through UiHolder.requestTopView, unlike the bottom bar and ads,
		// whose flag and visibility are set here directly.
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
		// Flag and view visibility change together, so isShowBottomView matches what is shown.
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
		// Looked up by id in the wrapped content on every call, not cached.
		return (ViewGroup) uiHolder.contentView.findViewById(R.id.oms_mmc_bottom_layout);
	}

	@Override
	public MMCAdView getAdView() {
		return uiHolder.adView;
	}
}
