/*
 * Opens a tapped prize's link with whatever app handles it.
 */
package app.core.pay.prize;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import oms.mmc.pay.prize.MMCPrizeActivity;

/** A tapped prize opens its link (curl), where it has one. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final MMCPrizeActivity activity;

    public ItemClickListener(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past the adapter's count would make getItem throw an index error, so
        // such taps are ignored.
        if (position >= activity.adapter.getCount()) return;
        String url = activity.adapter.getItem(position).curl;
        // A null or empty link opens nothing; otherwise a VIEW intent lets the system pick the
        // handler.
        if (!TextUtils.isEmpty(url)) activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
