package core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class ActivityUtils {
    /** The meta-data value as a string, or null. */
    public static String getMetaData(Context context, String key) {
        Bundle data = getBundle(context);
        // getString gives null for a non-string value such as a number, so use getBundleMetaData
        // for those.
        return data == null ? null : data.getString(key);
    }

    /** Like getMetaData, but any value type (e.g. a numeric channel) is turned into text. */
    public static String getBundleMetaData(Context context, String key) {
        Bundle data = getBundle(context);
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle getBundle(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
