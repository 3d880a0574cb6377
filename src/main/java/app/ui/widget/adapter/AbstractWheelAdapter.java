package app.ui.widget.adapter;

import android.content.Context;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel adapters: the item texts, the item layout (whose text view gives the wheel its text
 * size and colour) and the data-change notice to the wheels that show it.
 */
public abstract class AbstractWheelAdapter {
    protected Context context;
    public int itemResource;
    public int itemTextResource;
    /**
     * A plain list: registering twice means two notices, and remove drops one occurrence.
     */
    public final List<DataSetObserver> observers = new ArrayList<>();

    public AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Index ranges from 0 to getItemsCount() - 1.
     */
    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Runs on the caller's thread in registration order. An observer that unregisters during the
     * loop makes it throw ConcurrentModificationException.
     */
    public void notifyDataChangedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
