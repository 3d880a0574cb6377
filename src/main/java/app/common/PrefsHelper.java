/*
 * Wraps one private SharedPreferences file behind static accessors. init must run before
 * putBoolean2 or getString, because both read the static preferences that the constructor assigns.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences preferences = null;
    public static PrefsHelper instance;

    public PrefsHelper(Context context) {
        try {
            // If opening the file throws, preferences stays null and later reads and writes throw
            // NullPointerException.
            preferences = context.getSharedPreferences("TAROT_SP", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
    }

    public static void putBoolean2(String key, boolean val) {
        // apply commits asynchronously, so the call returns before the value reaches disk.
        preferences.edit().putBoolean(key, val).apply();
    }


    public static String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }
}
