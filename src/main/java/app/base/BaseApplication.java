/*
 * Application subclass that wires up app-wide services in a fixed order. attachBaseContext first
 * passes the base context to JLibrary.InitEntry, right after the superclass has attached it.
 * onCreate then stores itself in the static instance field, turns Logger debug output off and
 * calls configure. Next it sets up DensityAdapter, assigns a WebView data directory suffix in one
 * named process, and finally initialises PrefsHelper. The current process name is found by
 * matching this process's pid against ActivityManager's running processes.
 */
package app.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;

import app.common.DensityAdapter;
import app.common.PrefsHelper;
import app.core.CoreApplication;
import app.util2.Logger;

public class BaseApplication extends CoreApplication {
    /**
     * Null until onCreate assigns it, so code that runs before onCreate cannot use it.
     */
    public static BaseApplication instance;

    public static void initScreenAdapter(Application application) {
        float designWidth = 375;
        DensityAdapter.init(application, designWidth);
    }

    public void configure() {
        throw null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JLibrary.InitEntry(base);
    }

    public void initWebViewDataSuffix(Context context) {
        // WebView.setDataDirectorySuffix exists only from API 28 (P), so older devices skip this
        // step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String processName = getProcessName(context);
            // Only the process whose name equals this literal gets a suffix. Any other process, or
            // a null name from getProcessName, leaves the WebView data directory unchanged.
            if("com.velviria.askheart".equals(processName)){
                try {
                    WebView.setDataDirectorySuffix(processName);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.setDebug(false);
        configure();
        initScreenAdapter(this);

        initWebViewDataSuffix(this);

        PrefsHelper.init(this);
    }

    /**
     * Returns null when context is null or when no running process entry has this process's pid.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
