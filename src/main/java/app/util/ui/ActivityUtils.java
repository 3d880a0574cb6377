/*
 * Tells whether an activity is unusable for UI work: null, finishing, or already destroyed.
 */
package app.util.ui;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
