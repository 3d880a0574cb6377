/*
 * Pull-to-refresh reloads the prize list from page 1, whatever page was last loaded.
 */
package app.core.pay.prize;

import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;

/** A refresh loads the first page. */
public class RefreshHandler implements PtrClassicFrameLayout.PtrHandler {
    public final MMCPrizeActivity activity;

    public RefreshHandler(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrClassicFrameLayout frame) {
        // Page numbers start at 1, not 0.
        MMCPrizeActivity.loadPrize(activity, 1);
    }
}
