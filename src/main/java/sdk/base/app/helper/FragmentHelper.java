/*
 * Sends page and session statistics for a screen to the Umeng agent, using the activity it holds.
 */
package sdk.base.app.helper;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import app.base.BaseApplication;
import app.support.ParamCache;

/**
 * Page and session statistics of a base screen or fragment, reported against activity.
 */
public class FragmentHelper {

    /**
     * This must be set before getMMCApplication, onResume or onPause, all of which use it.
     */
    public Activity activity;
    public ParamCache versionHelper = new ParamCache();

    public BaseApplication getMMCApplication() {
        // The cast fails if the application class is not a BaseApplication.
        return (BaseApplication) activity.getApplication();
    }

    public ParamCache getVersionHelper() {
        return versionHelper;
    }

    public void onPageStart(String page) {
        // Umeng pairs page starts and ends by name, so onPageEnd must get the same string.
        MobclickAgent.onPageStart(page);
    }

    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public void onResume() {
        MobclickAgent.onResume(activity);
    }

    public void onPause() {
        MobclickAgent.onPause(activity);
    }
}
