/*
 * Wheel adapter for the values from min to max that labels each value as the number followed by
 * the oms_mmc_minute string, taken from the Resources passed in.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;

import app.ui.widget.adapter.NumericWheelAdapter;

import oms.mmc.R;
import oms.mmc.widget.DatePickerView;

public class MinuteTextAdapter extends NumericWheelAdapter {

    public final Resources resources;

    public MinuteTextAdapter(final DatePickerView view, final Context context, final int min, final int max, Resources r) {
        super(context, min, max);
        this.resources = r;
    }

    @Override
    public CharSequence formatText(final int value) {
        return String.valueOf(value) + resources.getString(R.string.oms_mmc_minute);
    }

}
