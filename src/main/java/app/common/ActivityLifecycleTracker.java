package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Applies DensityAdapter's design width to each activity as it is created: the screen width in
 * pixels spans designWidth dp, and text keeps the user's font scale.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DisplayMetrics appMetrics = DensityAdapter.metrics;
        // Example: 1080 px wide with a design width of 360 gives density 3.0, so 1 dp is 3 px.
        float targetDensity = appMetrics.widthPixels / DensityAdapter.designWidth;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = targetDensity;
        // The app's scaledDensity/density ratio is the user's font scale. For example, 1.15 at
        // density 3.0 gives 3.45.
        metrics.scaledDensity = targetDensity * (DensityAdapter.scaledDensity / DensityAdapter.density);
        // 160 dpi is density 1.0, so density 3.0 gives 480.
        metrics.densityDpi = (int) (160 * targetDensity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
