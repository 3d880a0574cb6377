/*
 * A fragment base that reports page timing and analytics events through a FragmentHelper. Page
 * start is reported on resume and whenever the fragment is shown. Page end is reported on pause
 * and whenever it is hidden. Both use the simple class name as the page name. onEvent relies on
 * the helper's activity, which is only assigned in onCreate.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.base.BaseApplication;
import sdk.base.app.helper.FragmentHelper;
import app.umeng.UmengConfig;
import app.support.ParamCache;

import java.util.HashMap;

import oms.mmc.app.core.BaseUIInterface;

/**
 * 基本的Fragment，页面切换时进行统计
 *
 */
public class BaseFragment extends Fragment implements BaseUIInterface {
	
	public FragmentHelper helper = new FragmentHelper();
	
	@Override
	public BaseApplication getMMCApplication() {
		return helper.getMMCApplication();
	}

	@Override
	public ParamCache getVersionHelper() {
		return helper.getVersionHelper();
	}
	
	/**
	 * Name passed to the helper for page start and end; subclasses can override it to report a
	 * name other than the simple class name.
	 */
	public String getPageName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any onEvent call, since all three event overloads pass helper.activity
		// to MobclickAgent.
		helper.activity = getActivity();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding ends the page and showing starts it, so fragments switched by show and hide are
		// counted like pause and resume.
		if (hidden)
			helper.onPageEnd(getPageName());
		else {
			helper.onPageStart(getPageName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		helper.onPageEnd(getPageName());
	}

	@Override
	public void onResume() {
		super.onResume();
		helper.onPageStart(getPageName());
	}

	@Override
	public void onEvent(Object event) {
		MobclickAgent.onEvent(helper.activity, UmengConfig.describe(event));
	}

	@Override
	public void onEvent(Object event, String lable) {
		MobclickAgent.onEvent(helper.activity, UmengConfig.describe(event), lable);
	}

	@Override
	public void onEvent(Object event, HashMap<String, String> params) {
		MobclickAgent.onEvent(helper.activity, UmengConfig.describe(event), params);
	}

	/**
	 * 获取布局文件的View
	 */
	public <T extends View> T findView(int id) {
		// getView is null before onCreateView has produced a view or after it is destroyed, so
		// lookups then return null instead of throwing.
		if (getView() == null) {
			return null;
		}
		return getView().findViewById(id);
	}
	
	/**
	 * 是否处理按钮事件，默认不处理
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Returning false lets BaseFragmentActivity fall back to its default key handling.
		return false;
	}
}
