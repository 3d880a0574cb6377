package oms.mmc.app.core;

import android.view.ViewGroup;

import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * 和MMC界面布局相关的
 */
public interface MMCUIInterface {
	/**
	 * 是否显示顶部栏
	 */
	boolean isShowTopView();

	/**
	 * 是否显示底部栏
	 */
	boolean isShowBottomView();

	/**
	 * 是否显示广告
	 */
	boolean isShowAdsView();

	/**
	 * 是否是第一个Activity
	 */
	boolean isFirstActivity();

	
	/**
	 * 设置是否是第一个Activity
	 */
	void setFirstActivity(boolean firstActivity);
	
	/**
	 * 是否显示广告条
	 */
	boolean isShowAdsSizeView();

	/**
	 * 请求是否将顶部栏浮动显示
	 * 
	 * @param isShow
	 */
	void requestFloatTopView(boolean isShow);

	/**
	 * 请求是否需要显示顶部TopBarView
	 * 
	 * @param isShow
	 */
	void requestTopView(boolean isShow);

	/**
	 * 请求是否需要显示底部BottomBarView
	 * 
	 * @param isShow
	 */
	void requestBottomView(boolean isShow);

	/**
	 * 请求是否需要显示广告
	 * 
	 * @param isShow
	 */
	void requestAds(boolean isShow);

	/**
	 * 请求是否需要显示广告条
	 * 
	 * @param isShow
	 */
	void requestAdsSize(boolean isShow);

	/**
	 * 获取顶部栏
	 */
	MMCTopBarView getTopBarView();

	/**
	 * 获取底部栏
	 */
	MMCBottomBarView getBottomBarView();

	/**
	 * 得到底部布局的ViewGroup，如果要在底部添加，可以使用这个Layout来添加。
	 */
	ViewGroup getBottomLayout();

	/**
	 * 广告界面
	 */
	MMCAdView getAdView();

}
