package lib.device.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/** Network and language checks for the web page's settings. */
public class ActivityUtils {

    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With wifiOnly, a connected mobile network counts as unavailable.
        return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /** 0 for simplified Chinese, 1 for any other language or region. */
    public static int getLanguageType(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // zh_TW, zh_HK and a bare "zh" with no country all give 1.
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry()) ? 0 : 1;
    }
}
