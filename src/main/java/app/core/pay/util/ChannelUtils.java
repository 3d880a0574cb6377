/*
 * Reads manifest meta-data, derives the install channel from it and checks for a connected
 * network.
 */
package app.core.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Manifest meta-data, the install channel and the network state for the legacy pay module.
 */
public class ChannelUtils {
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; any value type is turned into
            // text, so an integer 5 comes back as "5".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated like a missing key, so callers get null either way.
            return null;
        }
    }

    public static String getChannel(Context context) {
        String channel = getMetaData(context, "UMENG_CHANNEL");
        // A missing channel key yields "UNKNOWN", never null.
        return channel == null ? "UNKNOWN" : channel;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service or an active network the answer is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
