package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Gives every created activity the density that makes DensityAdapter.designWidth dp fill the
 * screen width, keeping the user's font scale.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        float target = DensityAdapter.metrics.widthPixels / DensityAdapter.designWidth;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dm.density = target;
        dm.scaledDensity = target * (DensityAdapter.scaledDensity / DensityAdapter.density);
        dm.densityDpi = (int) (160 * target);
    }

    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
