package analytics.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.sdk.config.AppContext;

/**
 * Persisted upload state of LogUploader: "logStrCache" (events not yet sent) and "logStr" (last
 * failed batch).
 */
public class LogStore {
    private static LogStore store;
    public final SharedPreferences prefs;

    private LogStore(Context context) {
        prefs = context.getSharedPreferences("analytics_log_store", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so there is one store. The app context must be set before the first call.
     */
    public static synchronized LogStore instance() {
        if (store == null) {
            store = new LogStore(AppContext.AppContextHolder.instance.getContext());
        }
        return store;
    }

    /**
     * Drops both the pending events and the failed batch. apply changes the in-memory view at once
     * and writes to disk later.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    /** Text put before each batch; the batch is one JSON event per line with no header. */
    public String prefix() {
        return "";
    }
}
