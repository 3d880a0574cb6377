/*
 * Shows a web page in a WebBrowserFragment inside the shared frame layout. launch packs the URL,
 * title and app spelling into a parcelable WebIntentParams extra and starts this activity; if
 * starting fails, it opens the URL in an outside browser. onCreate reads the extra back and
 * finishes early when the intent, the params or the URL is missing. Otherwise it sets the layout,
 * hides the ads and bottom bar, and adds the fragment with the same params. Results, permission
 * replies, back presses and refresh taps are passed to the fragment, and the stored pay version
 * picks the payment activity class.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;

import tool.web.util.ActivityUtils;

import app.util2.Logger;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.WebBrowserFragment;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends BaseMMCFragmentActivity implements IGetPayActivity {

    /**
     * The tag is the pay activity's simple name, so log lines from here appear under that name.
     */
    public static final String TAG = MMCPayActivity.class.getSimpleName();

    public WebBrowserFragment browserFragment;
    public String title;
    public int payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent == null) {
            Logger.log(TAG, "intent 必须不能为空", null);
            finish();
            return;
        }

        // The same extra key is used by launch and addBrowserFragment; a different key here would
        // give null and close the activity.
        WebIntentParams params = intent.getParcelableExtra("com_velviria_web_intent_params");

        if (params == null) {
            Logger.log(TAG, "WebIntentParams 必须不能为空", null);
            finish();
            return;
        }

        if (TextUtils.isEmpty(params.getUrl())) {
            Logger.log(TAG, "Url不能为空", null);
            // getActivity() returns this activity, so this has the same effect as the finish calls
            // above.
            getActivity().finish();
            return;
        }

        this.title = params.getTitle();
        // Read later by getPayActClass: 1 selects MMCPayActivity, any other value tries
        // PayActivity.
        this.payType = params.getPayVersion();

        // setContentView must come before requestAds and requestBottomView, and before the
        // fragment is added into com_velviria_frame_container.
        setContentView(R.layout.com_velviria_frame_layout);

        //去掉广告标题底部栏
        requestAds(false);
        requestBottomView(false);

        // Only reached with non-null params and a non-empty URL, so the fragment always gets its
        // arguments on this path.
        addBrowserFragment(params);
    }

    /**
     * 添加WebBrowser Fragment
     */
    public void addBrowserFragment(WebIntentParams params) {
        browserFragment = new WebBrowserFragment();

        Bundle args = new Bundle();
        // With null params the fragment receives no arguments at all.
        if (params != null) {
            args.putParcelable("com_velviria_web_intent_params", params);
            browserFragment.setArguments(args);
        }
        // The container id lives in the frame layout set in onCreate, so this must run after
        // setContentView.
        replaceFragment(R.id.com_velviria_frame_container, browserFragment);
    }

    public static void launch(Context cxt, String url, String appSpell, String title) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setAppSpell(appSpell);

        // An empty or null URL starts nothing and logs nothing.
        if (!TextUtils.isEmpty(params.getUrl())) {

            Intent intent = new Intent(cxt, WebBrowserActivity.class);
            // A context that is not an activity, such as a service or the application, needs a new
            // task to start an activity.
            if (!(cxt instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", params);

            // If starting fails, for example because the activity is not declared, the hint is
            // logged and the URL opens in an outside browser instead.
            try {
                cxt.startActivity(intent);
            } catch (Exception e) {
                String hint = "是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />";
                Logger.error(hint, e);

                //外部浏览器兼容
                ActivityUtils.openInBrowser(cxt, params.getUrl());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the fragment only when it implements ActivityLifeCallback; the superclass
        // handler is not called.
        if (hasLifeCallbackFragment()) {
            browserFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment's image saver asked through this activity.
        if (browserFragment != null) {
            // Unlike the other forwarders, this only checks that the fragment exists, not that it
            // is an ActivityLifeCallback.
            browserFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean hasLifeCallbackFragment() {
        return browserFragment != null && browserFragment instanceof ActivityLifeCallback;
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself, such as going back in its own
        // history; otherwise the activity closes as usual.
        if (hasLifeCallbackFragment() && browserFragment.onBackPressed()) {
            //Fragment已处理返回键，不再退出
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initTopBar(MMCTopBarView view) {
        Intent intent = getIntent();
        // -1 means the caller gave no custom top-bar layout, so the default one stays.
        int layout = intent.getIntExtra("topbarview_layout", -1);
        if (layout != -1) {
            view.setLayout(layout);
        }
    }

    @Override
    public void setBackButton(Button button) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    public void initTopTextView(TextView textView) {
        // An empty title keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
    }

    @Override
    public void initRightButton(Button button) {

        // The refresh button is wired to reload the page but starts hidden; a subclass or caller
        // must make it visible for it to be used.
        button.setText(R.string.oms_mmc_web_refresh_text);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasLifeCallbackFragment()) {
                    browserFragment.reloadUrl();
                }
            }
        });

        //默认关闭右键
        button.setVisibility(View.GONE);
    }

    @Override
    public Class<?> getPayActClass() {
        Class<?> c = null;
        // Example: a payType of 1 returns MMCPayActivity; 0, the default when params carry no
        // version, falls to the else branch.
        if (payType == 1) {
            c = MMCPayActivity.class;
        } else {
            try {
                // Checks at run time that the class is present; if it is not, the exception is
                // printed and null is returned.
                Class.forName("com.talvavan.pay.PayActivity");
                c = PayActivity.class;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return c;
    }
}
