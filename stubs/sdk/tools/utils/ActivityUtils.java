// Stand-in for MobTech MobTools' device/file helpers (renamed package sdk.tools.utils): the device
// key (one id made on first use and kept) and a file below a root.
package sdk.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.UUID;

public class ActivityUtils {
    public static synchronized String getRootPath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mob_device", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("key", key).apply();
        }
        return key;
    }

    public static File resolveFile(File root, String relatedPath) {
        return new File(root, relatedPath);
    }
}
