/*
 * Lazily opens the analytics SDK's private SharedPreferences file once and shares that one holder
 * with every caller.
 */
package analytics.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.sdk.config.AppContext;

/**
 * The analytics SDK's own preferences (ids, cached device values).
 */
public class PreferencesHolder {
    private static PreferencesHolder instance;
    public final SharedPreferences preferences;

    private PreferencesHolder(Context context) {
        preferences = context.getSharedPreferences("analytics_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so racing first calls build only one holder; the shared context must be set
     * before the first call, since it is read only here.
     */
    public static synchronized PreferencesHolder getInstance() {
        if (instance == null) {
            instance = new PreferencesHolder(AppContext.AppContextHolder.instance.getContext());
        }
        return instance;
    }
}
