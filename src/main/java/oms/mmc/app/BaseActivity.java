/*
 * Base plain Activity with the same FragmentHelper delegation as the AppCompat variant:
 * application and parameter lookups, Umeng push start in onCreate, and MobclickAgent events named
 * by UmengConfig.describe. Unlike that variant, page tracking cannot be switched off. Every pause
 * and resume reports a page end or start under the activity's local class name.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import app.base.BaseApplication;
import sdk.base.app.helper.FragmentHelper;
import app.support.ParamCache;
import app.umeng.UmengConfig;

import java.util.HashMap;

import oms.mmc.app.core.BaseUIInterface;

public class BaseActivity extends Activity implements BaseUIInterface {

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
        // onEvent reads helper.activity, so this assignment must come before any event is sent.
        helper.activity = this;

        //初始化推送
        UmengConfig.startPushAgent(this);
    }

    @Override
    public void onEvent(Object event) {
        MobclickAgent.onEvent(helper.activity, UmengConfig.describe(event));
    }

    @Override
    public void onEvent(Object event, HashMap<String, String> map) {
        MobclickAgent.onEvent(helper.activity, UmengConfig.describe(event), map);
    }

    @Override
    public void onEvent(Object event, String value) {
        MobclickAgent.onEvent(helper.activity, UmengConfig.describe(event), value);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end is reported before the helper pauses, pairing with the page start in
        // onResume.
        helper.onPageEnd(getLocalClassName());
        helper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onPageStart(getLocalClassName());
        helper.onResume();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
