package app.core.pay.prize;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.prize.MMCPrizeActivity;

/**
 * A page of prizes from the order server (status 1: content is the page's JSON) fills the list; any other status
 * shows the reload view.
 */
public class PrizeCallBack implements MMCPayController.OnOrderCallBack {
    public final MMCPrizeActivity activity;

    public PrizeCallBack(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String content, int status) {
        // The answer can arrive after the screen has closed; its views are then left alone.
        if (activity.isFinishing()) return;
        // Both outcomes stop the pull-to-refresh spinner.
        activity.refreshLayout.refreshComplete();
        if (status == 1) {
            activity.updateView(content, false, false);
            // More pages remain while currentPage is below totalPage. For example, page 2 of 3
            // keeps load-more on.
            activity.loadMoreContainer.loadMoreFinish(activity.adapter.isEmpty(), activity.currentPage < activity.totalPage);
        } else {
            activity.updateView(null, false, true);
            activity.loadMoreContainer.loadMoreError();
        }
    }
}
