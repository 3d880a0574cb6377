package common.util.text.helper;

import android.content.SharedPreferences;

/**
 * Small string and preference helpers (the name is the renamer's, not a logger).
 */
public class ErrorLogger {
    /**
     * A null argument is joined as the text "null".
     */
    public static String combine(String first, String second) {
        return first + second;
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply() saves in the background; reads of prefs see the value at once.
        prefs.edit().putString(key, value).apply();
    }
}
