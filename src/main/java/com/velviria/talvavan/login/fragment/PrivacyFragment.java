/*
 * Shows a static privacy text page. It inflates its layout, sets the title bar text once the base
 * view setup has run, then fills its single text view from a string resource.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

public class PrivacyFragment extends BaseLoginFragment {

	public PrivacyFragment() {
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.talvavan_privacy_frag, parent, false);
	}

	public void updateTitle() {
		getTitleBar().setTitle(R.string.talvavan_login_login_regist2);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateTitle();
		TextView tx = (TextView) view.findViewById(R.id.talvavan_privacy_tv);
		tx.setText(R.string.talvavan_privacy_txt);
	}
}
