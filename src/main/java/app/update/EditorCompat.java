package app.update;

import android.content.SharedPreferences;

/** Saves preference edits in the background. */
public class EditorCompat {
    public static void editorApply(SharedPreferences.Editor editor) {
        // apply() updates memory at once, writes to disk later and reports no result.
        editor.apply();
    }
}
