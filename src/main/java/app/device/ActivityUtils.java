package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Device serial sent in request headers and to customer service: made once, then kept. */
public class ActivityUtils {
    public static String getDeviceSn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_sn", Context.MODE_PRIVATE);
        String sn = prefs.getString("sn", null);
        if (sn == null) {
            // A random UUID with the dashes removed: 32 hex characters.
            sn = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("sn", sn).apply();
        }
        return sn;
    }
}
