/*
 * Captures the application's display metrics and a design width at startup, and keeps
 * scaledDensity current when the system font scale changes. init must run before the static fields
 * are read. It records the unadapted density and scaledDensity only on the first call. Every call
 * still replaces metrics and designWidth and registers another ActivityLifecycleTracker.
 */
package app.common;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public class DensityAdapter {
    public static float density;           //未进行适配时的系统的Density
    public static float scaledDensity;
    public static DisplayMetrics metrics;  //Application的DisplayMetrics
    public static float designWidth;        // 设计图的宽

    public static void init(@NonNull final Application application, float width) {
        metrics = application.getResources().getDisplayMetrics();
        designWidth = width;

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        // density stays 0 until the first init, so the baseline values and the configuration
        // listener are set up only once.
        if (density == 0) {
            //添加字体变化的监听,在onConfigurationChanged中监听，如果系统改变字体大小了需要重新赋值
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    //返回最新DisplayMetrics中最新的scaledDensity
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Reads the new value from the application's live DisplayMetrics rather
                        // than from newConfig; a fontScale of 0 or less keeps the old value.
                        scaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                    //内存不足时调用，这里不处理
                }
            });
        }

    }
}
