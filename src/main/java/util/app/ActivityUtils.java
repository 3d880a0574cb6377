/*
 * Looks up a string under the key in the application's manifest meta-data. It returns null when
 * the bundle is absent, the key is missing, or the package is not found.
 */
package util.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads string meta-data of the application from the manifest.
 */
public class ActivityUtils {
    public static String getStringValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
