/*
 * Base for the login screens: it wraps each subclass's content view inside a shared layout that
 * carries a LoginTitleBar, exposes that bar to subclasses, and finishes the host activity on the
 * back key. Subclasses only supply createContentView, and the title bar is usable once
 * onCreateView has run, so subclasses set their titles from onViewCreated.
 */
package com.velviria.talvavan.login.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviria.talvavan.login.R;

import oms.mmc.app.fragment.BaseFragment;

public abstract class BaseLoginFragment extends BaseFragment {
	public LoginTitleBar titleBar;

	public LoginTitleBar getTitleBar() {
		return titleBar;
	}

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity outright; the return value stays false either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
		}
		return false;
	}

	public void onRestart() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Subclass content is built first, then placed into the shared frame's container so that
		// it fills it in both directions.
		View contentView = createContentView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.talvavan_login_base_frag, null);
		// Assigned here, so getTitleBar() returns null before the view is created.
		titleBar = view.findViewById(R.id.talvavan_login_title);
		FrameLayout frameLayout = view.findViewById(R.id.talvavan_login_frag_container);
		frameLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
