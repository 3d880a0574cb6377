/*
 * Full-screen one-tap login page: it hides the shared title bar, shows the app icon, fills the
 * title and description from the cached "talvavan_login_quick_tip" online JSON, and warms up
 * ShanYanLogin's phone-number prefetch. All clicks are handed to listener classes that get this
 * fragment, for privacy and service terms, one-tap login, other-account login and closing.
 */
package com.velviria.talvavan.login.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import login.ui.actions.QuickLoginPrivacyListener;
import login.ui.actions.QuickLoginServiceListener;
import login.ui.actions.QuickLoginOneKeyListener;
import login.ui.actions.QuickLoginOldLoginListener;
import login.ui.actions.QuickLoginFinishListener;

import com.velviria.base.utils.ShanYanLogin;
import oms.mmc.tools.OnlineData;

import org.json.JSONObject;

/**
 * 快速登录
 */
public class QuickLoginFragment extends BaseLoginFragment {

    /**
     * Consent checkbox for the terms, kept as a public field; it is assigned only when a
     * PackageManager is available.
     */
    public CheckBox privacyCheckBox;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The base fragment's title bar is hidden, because this page draws its own close button.
        titleBar.setVisibility(View.GONE);

        // 图标
        ImageView iconImage = (ImageView) view.findViewById(R.id.talvavan_quick_icon_iv);
        // 获取包管理器
        PackageManager packageManager = getActivity().getPackageManager();
        // 如果包管理 == null
        if (packageManager == null) {
            // 隐藏图标
            iconImage.setVisibility(View.GONE);
        } else {
            // If the icon lookup fails, the stack trace is printed and the view keeps its layout
            // default.
            try {
                //设置图标
                iconImage.setImageDrawable(packageManager.getApplicationIcon(getActivity().getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //标题
            TextView titleText = view.findViewById(R.id.talvavan_quick_title_tv);
            //描述
            TextView desText = view.findViewById(R.id.talvavan_quick_des_tv);

            // The title and description come from cached online config; a missing key gives empty
            // text through optString, and bad JSON is only logged.
            String quickTipJson = OnlineData.getInstance().getCachedString(getActivity(), "talvavan_login_quick_tip", "");
            if (!TextUtils.isEmpty(quickTipJson)) {
                try {
                    JSONObject jo = new JSONObject(quickTipJson);
                    titleText.setText(jo.optString("title"));
                    desText.setText(jo.optString("des"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            privacyCheckBox = (CheckBox) view.findViewById(R.id.talvavan_quick_checkbox);

            TextView privacyText1 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView privacyText2 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text2);

            //隐私协议Click
            privacyText1.setOnClickListener(new QuickLoginPrivacyListener(this));
            //服务协议Click
            privacyText2.setOnClickListener(new QuickLoginServiceListener(this));

            // Starts fetching the phone number now, so the one-tap button has it ready when
            // pressed.
            ShanYanLogin.InstanceHolder.instance.prefetchPhoneNumber();
            //一键登录
            view.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new QuickLoginOneKeyListener(this));
            //其他账号
            view.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new QuickLoginOldLoginListener(this));
            //关闭界面
            view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new QuickLoginFinishListener(this));
        }
    }
}
