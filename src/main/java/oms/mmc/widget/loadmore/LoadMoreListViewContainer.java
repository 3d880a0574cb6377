package oms.mmc.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talvavan.pay.FooterView;

/**
 * Pages the ListView it holds: when the list is scrolled to its end and more pages exist, the handler loads the
 * next one; loadMoreFinish/loadMoreError end the load. The footer shows waiting, loading, failed or no more.
 */
public class LoadMoreListViewContainer extends FrameLayout {
    public interface LoadMoreHandler {
        void onLoadMore(LoadMoreListViewContainer container);
    }

    public ListView listView;
    public FooterView footer;
    public LoadMoreHandler handler;
    public boolean showLoadingForFirstPage;
    public boolean loading;
    /**
     * Starts false, so nothing loads until loadMoreFinish reports hasMore true.
     */
    public boolean hasMore;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 must be the ListView; another view there throws ClassCastException.
        listView = (ListView) getChildAt(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires on every scroll callback at the end of the list; total > 0 keeps an empty
                // list from asking.
                if (first + visible >= total && total > 0) loadMore();
            }
        });
    }

    public void useDefaultFooter() {
        footer = new FooterView(getContext());
        footer.setVisibility(GONE);
        // A tap on the footer loads again, e.g. after loadMoreError, under the same guards as
        // scrolling.
        footer.setOnClickListener(v -> loadMore());
        listView.addFooterView(footer);
    }

    /** The footer shows loading until the first page arrives. */
    public void setShowLoadingForFirstPage(boolean show) {
        showLoadingForFirstPage = show;
        if (show && footer != null) footer.setState(1);
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    public void loadMore() {
        // Skipped while a load runs, when no more pages exist, or with no handler, so repeated
        // scroll callbacks load a page only once.
        if (loading || !hasMore || handler == null) return;
        loading = true;
        if (footer != null) footer.setState(1);
        handler.onLoadMore(this);
    }

    /** A page arrived: empty when it held nothing, hasMore when later pages exist. */
    public void loadMoreFinish(boolean empty, boolean hasMore) {
        // loading must be cleared here or in loadMoreError, or no later page ever loads.
        loading = false;
        this.hasMore = hasMore;
        if (footer == null) return;
        footer.setState(hasMore ? 5 : 3);
        if (empty) footer.setVisibility(GONE);
    }

    public void loadMoreError() {
        loading = false;
        if (footer != null) footer.setState(2);
    }
}
