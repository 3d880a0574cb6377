/*
 * Base AppCompat activity that hands application and parameter lookups, and page tracking, to a
 * shared FragmentHelper. onCreate stores this activity in the helper and starts the Umeng push
 * agent. Every onEvent overload sends the event to MobclickAgent under the name
 * UmengConfig.describe gives it, with the activity taken from helper.activity. That field is only
 * assigned in onCreate, so events should be sent after onCreate has run.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import app.base.BaseApplication;
import sdk.base.app.helper.FragmentHelper;
import app.support.ParamCache;
import app.umeng.UmengConfig;

import java.util.HashMap;

import oms.mmc.app.core.BaseUIInterface;

public class BaseActionBarActivity extends AppCompatActivity implements BaseUIInterface {

    /**
     * Holds the activity reference that the analytics and page-tracking calls below read, so it
     * must be filled in onCreate before those calls run.
     */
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

    /**
     * 是否开启自定义页面统计功能
     */
    public boolean isManualPageTracking() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With automatic tracking, the page is ended under getLocalClassName() before the helper
        // pauses, matching the onPageStart in onResume.
        if (isManualPageTracking()) {
            helper.onPause();
        } else {
            helper.onPageEnd(getLocalClassName());
            helper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isManualPageTracking()) {
            helper.onResume();
        } else {
            helper.onPageStart(getLocalClassName());
            helper.onResume();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
