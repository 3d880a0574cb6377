package app.ui.widget.adapter;

import android.content.Context;

/** Wheel adapter over an array; callers swap {@code items} and call notifyDataChangedEvent. */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {
    public T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index gives null instead of throwing; a null element throws.
        return index >= 0 && index < items.length ? items[index].toString() : null;
    }

    @Override
    public int getItemsCount() {
        // items must not be null.
        return items.length;
    }
}
