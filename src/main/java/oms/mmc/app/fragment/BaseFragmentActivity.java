/*
 * An activity base that starts the push agent on create and reports timing through a
 * FragmentHelper. Key presses go first to the fragment on top of an optional fragment stack and
 * only then to the default handling. Events are sent to MobclickAgent with the event object
 * described by UmengConfig. Subclasses that host BaseFragments fill fragmentStack so the top
 * fragment sees keys first.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;

import app.base.BaseApplication;
import sdk.base.app.helper.FragmentHelper;
import app.umeng.UmengConfig;
import app.support.ParamCache;

import java.util.HashMap;
import java.util.Stack;

import oms.mmc.app.core.BaseUIInterface;

/**
 * 基本Fragment的Activity。
 */
public class BaseFragmentActivity extends FragmentActivity implements BaseUIInterface {
	
	public FragmentHelper helper = new FragmentHelper();
	
	@Override
	public BaseApplication getMMCApplication() {
		return helper.getMMCApplication();
	}

	@Override
	public ParamCache getVersionHelper() {
		return helper.getVersionHelper();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Events and helper calls use helper.activity, so it is set before the push agent starts
		// or anything reports.
		helper.activity = this;
		UmengConfig.startPushAgent(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * When this returns false, the activity itself is counted as a page under its local class
	 * name. When true, only helper.onPause and onResume run, and page names come from hosted
	 * fragments reporting their own.
	 */
	public boolean isPageCountEnabled() {
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (isPageCountEnabled()) {
			helper.onPause();
		} else {
			// The page end is reported before helper.onPause, mirroring onResume, where the page
			// start comes before helper.onResume.
			helper.onPageEnd(getLocalClassName());
			helper.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isPageCountEnabled()) {
			helper.onResume();
		} else {
			helper.onPageStart(getLocalClassName());
			helper.onResume();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result consumes the key; otherwise the framework default, such as back finishing
		// the activity, runs.
		if (!handleKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Filled by subclasses; only the top entry is asked in handleKeyDown, and a null or empty
	 * stack means no fragment gets the key.
	 */
	public Stack<BaseFragment> fragmentStack;

	/**
	 * 是否处理按钮事件<br/>
	 * 按钮优先级：<Br/>
	 * 
	 * <pre>
	 * 先当前Fragment {@link BaseFragment#handleKeyDown(int, KeyEvent)},
	 * 再自己本身 
	 * </pre>
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (fragmentStack != null) { // fragment优先
			if (fragmentStack.size() != 0) {
				BaseFragment fragment = fragmentStack.peek();
				// A null entry on top also leaves the key unhandled, so onKeyDown falls back to
				// super.
				if (fragment == null) {
					return false;
				}
				return fragment.handleKeyDown(keyCode, event);
			}
		}
		return false; // 默认不处理
	}
	
	/**
	 * 替换Fragment
	 */
	public void replaceFragment(int id, Fragment f) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(id, f);
		// commit is asynchronous, so the new fragment is not in place when this returns;
		// committing after the state is saved throws.
		ft.commit();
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
	
	@Override
	public Activity getActivity() {
		return this;
	}
}
