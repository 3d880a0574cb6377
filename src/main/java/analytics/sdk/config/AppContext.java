package analytics.sdk.config;

import android.content.Context;

/**
 * The application context the analytics SDK reads; the host sets it once at start.
 */
public class AppContext {
    public static class AppContextHolder {
        public static final AppContextHolder instance = new AppContextHolder();
        /**
         * Null until the host sets it; PreferencesHolder and LogStore read it on first use.
         */
        public Context context;

        public Context getContext() {
            return context;
        }
    }
}
