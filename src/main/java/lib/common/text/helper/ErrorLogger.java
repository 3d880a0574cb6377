package lib.common.text.helper;

import android.widget.EditText;

/** Form field text helper of the login screens (the name is the renamer's). */
public class ErrorLogger {
    public static String getText(EditText editText) {
        // Leading and trailing whitespace is dropped, so a field of spaces reads as empty.
        return editText.getText().toString().trim();
    }
}
