/*
 * Loads the next page of prizes when the list reaches its end.
 */
package app.core.pay.prize;

import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.widget.loadmore.LoadMoreListViewContainer;

/** Loading more loads the page after the current one. */
public class LoadMoreHandler implements LoadMoreListViewContainer.LoadMoreHandler {
    public final MMCPrizeActivity activity;

    public LoadMoreHandler(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(LoadMoreListViewContainer container) {
        // Asks for currentPage + 1, so after page 2 it loads page 3; the page number is read from
        // the activity on each call.
        MMCPrizeActivity.loadPrize(activity, activity.currentPage + 1);
    }
}
