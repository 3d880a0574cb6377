package pay;

import android.app.Activity;
import android.content.Context;

/**
 * Tells whether a late network result may still touch this context.
 */
public class ContextChecker {
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        // Only activities can become invalid. Any other non-null context counts as valid.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
