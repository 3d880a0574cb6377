package com.talvavan.pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A SpannableStringBuilder that appends text with any number of spans over it.
 */
public class Spanny extends SpannableStringBuilder {
    public Spanny() {
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny append(CharSequence text, Object... spans) {
        // start is taken before the append, so the spans cover only the new text.
        int start = length();
        append(text);
        for (Object span : spans) {
            // With EXCLUSIVE_EXCLUSIVE, text appended later is not covered by these spans.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
