/*
 * Maps wheel positions onto the inclusive range minValue..maxValue: position i shows
 * formatText(minValue + i).
 */
package app.ui.widget.adapter;

import android.content.Context;

/** Wheel adapter for the numbers minValue..maxValue; subclasses change formatText. */
public class NumericWheelAdapter extends AbstractWheelAdapter {
    public int minValue;
    public int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public CharSequence formatText(int value) {
        return String.valueOf(value);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Example: min 1990 and max 2000 give 11 items. Index 10 shows "2000", while index 11 or
        // -1 gives null.
        return index >= 0 && index < getItemsCount() ? formatText(minValue + index) : null;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive. The fields are public, so anyone changing them must keep
        // maxValue at or above minValue for the count to stay non-negative.
        return maxValue - minValue + 1;
    }
}
