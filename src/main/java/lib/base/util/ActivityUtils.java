/*
 * Looks up a named setting in two places: a properties file in the app's assets, or the manifest's
 * application meta-data. Both methods return null when the source or key is missing, or on any
 * exception.
 */
package lib.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;

/** Reads app settings from assets/app.properties or the manifest's meta-data. */
public class ActivityUtils {
    public static String getPropertiesValue(Context context, String key) {
        // The asset is opened and parsed again on every call, with no caching.
        try (InputStream in = context.getAssets().open("app.properties")) {
            Properties props = new Properties();
            // Properties.load reads a stream as ISO-8859-1, so other characters need backslash-u
            // escapes in the file.
            props.load(in);
            return props.getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getManifestValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Numeric or boolean meta-data comes back as text, so an integer 12 is returned as
            // "12".
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
