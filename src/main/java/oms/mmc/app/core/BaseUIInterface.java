package oms.mmc.app.core;

import android.app.Activity;

import app.base.BaseApplication;
import app.support.ParamCache;

import java.util.HashMap;

/**
 * 基本界面操作信息
 * 
 */
public interface BaseUIInterface {
	/**
	 * 返回一个Application对象
	 */
	BaseApplication getMMCApplication();

	/**
	 * 返回一个VersionHelper对象
	 */
	ParamCache getVersionHelper();
	/**
	 * 返回一个当前的Activity
	 */
	Activity getActivity();

	/**
	 * 统计事件
	 */
	void onEvent(Object event);

	/**
	 * 统计带标签的事件
	 */
	void onEvent(Object event, String lable);

	/**
	 * 统计带参数的事件
	 */
	void onEvent(Object event, HashMap<String, String> params);
}
