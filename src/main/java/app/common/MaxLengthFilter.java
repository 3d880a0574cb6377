/*
 * Limits text length like LengthFilter, and shows a toast whenever an edit would push the text
 * past the limit; the superclass does the actual truncation.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.Locale;

import app.base.BaseApplication;

public class MaxLengthFilter extends InputFilter.LengthFilter {

    public final int maxLength;

    public MaxLengthFilter(int max) {
        super(max);
        this.maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destLength = dest.length();
        int inputLength = source.length();
        // Adds the full lengths of dest and source, not the replaced range, e.g. max 10, dest 10,
        // one typed char replacing one selected char gives 11 > 10 and toasts.
        if (destLength + inputLength > maxLength) {
            String msg = String.format(Locale.CHINA, "字数不能超过%d啦", maxLength);
            Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
