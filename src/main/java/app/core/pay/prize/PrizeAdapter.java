/*
 * Shows one row per PrizeItem, filling name, code and expiry text views in a layout the caller
 * chooses; the data list is public with no setter, so whoever changes it must refresh the list.
 */
package app.core.pay.prize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import oms.mmc.R;

import java.util.ArrayList;

/** The prize rows: name, code and expiry date. */
public class PrizeAdapter extends BaseAdapter {
    public final ArrayList<PrizeItem> data = new ArrayList<>();
    public final Activity activity;
    public final int layout;

    public PrizeAdapter(Activity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PrizeItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its prize when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as given, so every text view is set again on each call;
        // inflating against the parent without attaching keeps the row's layout params.
        if (view == null) view = activity.getLayoutInflater().inflate(layout, parent, false);
        PrizeItem item = data.get(position);
        ((TextView) view.findViewById(R.id.oms_mmc_prize_name)).setText(item.prizeName);
        ((TextView) view.findViewById(R.id.oms_mmc_prize_code)).setText(item.code);
        ((TextView) view.findViewById(R.id.oms_mmc_prize_overtime)).setText(item.overtime);
        return view;
    }
}
