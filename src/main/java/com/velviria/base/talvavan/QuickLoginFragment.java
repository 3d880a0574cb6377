/*
 * One-click login intro screen. It hides the title bar, shows the app icon, and optionally takes
 * the title and description from a cached online setting stored as JSON. It then wires the
 * agreement checkbox, the two policy links and the three action buttons to click handlers that
 * receive this fragment. It starts prefetching the phone number as soon as the view exists.
 */
package com.velviria.base.talvavan;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.base.R;
import com.velviria.base.utils.ShanYanLogin;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import app.login.click.PrivacyPolicyClick;
import app.login.click.UserAgreementClick;
import app.login.click.OneClickLoginClick;
import app.login.click.OldLoginClick;
import app.login.click.CloseLoginClick;

import oms.mmc.tools.OnlineData;

import org.json.JSONObject;

/**
 * 一键登录信息页面
 */

public class QuickLoginFragment extends BaseLoginFragment {

    /**
     * Public so the click handlers given this fragment can read whether agreement is ticked.
     */
    public CheckBox agreeCheckBox;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // titleBar comes from BaseLoginFragment; this screen draws its own close button instead.
        titleBar.setVisibility(View.GONE);

        ImageView appIcon = (ImageView) view.findViewById(R.id.talvavan_quick_icon_iv);
        PackageManager pm = getActivity().getPackageManager();
        // Without a PackageManager only the icon is hidden. The whole else block, including the
        // checkbox lookup and all click listeners, is then skipped.
        if (pm == null) {
            appIcon.setVisibility(View.GONE);
        } else {
            Drawable d;
            try {
                d = pm.getApplicationIcon(getActivity().getPackageName());
                appIcon.setImageDrawable(d);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView title = (TextView) view.findViewById(R.id.talvavan_quick_title_tv);
            TextView des = (TextView) view.findViewById(R.id.talvavan_quick_des_tv);
            // An empty default means no custom text; the layout's own title and description stay.
            String quick = OnlineData.getInstance().getCachedString(getActivity(), "talvavan_login_quick_tip", "");
            if (!TextUtils.isEmpty(quick)) {
                try {
                    // optString gives "" for a missing key, so a JSON object lacking "des" blanks
                    // that line. Input that is not valid JSON is only logged.
                    JSONObject object = new JSONObject(quick);
                    title.setText(object.optString("title"));
                    des.setText(object.optString("des"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            agreeCheckBox = (CheckBox) view.findViewById(R.id.talvavan_quick_checkbox);
            TextView privacyTv1 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text1);
            TextView privacyTv2 = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text2);

            privacyTv1.setOnClickListener(new PrivacyPolicyClick(this));
            privacyTv2.setOnClickListener(new UserAgreementClick(this));

            // Starts the phone-number prefetch before the user taps, so it can be ready for the
            // one-click login.
            ShanYanLogin.InstanceHolder.instance.prefetchPhoneNumber();
            // Each of the three handlers gets this fragment, so it can reach the checkbox and the
            // activity.
            view.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new OneClickLoginClick(this));
            view.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new OldLoginClick(this));
            view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new CloseLoginClick(this));
        }
    }
}
