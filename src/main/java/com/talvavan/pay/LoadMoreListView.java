/*
 * ListView that asks a listener for the next page when the user scrolls near the end or taps the
 * footer. The constructor installs its own scroll listener on the superclass and forwards every
 * callback to the optional scrollListener. Callers must therefore use setScrollListener; calling
 * setOnScrollListener would replace the built-in listener and stop auto-loading. loadMore is gated
 * by loading and canLoadMore, and nothing in this class resets loading, so the caller must clear
 * it once a page arrives.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 上拉加载
 */

public class LoadMoreListView extends ListView {
    public LoadMoreListener loadMoreListener;
    /**
     * 加载更多的视图
     */
    public FooterView footerView;
    public AbsListView.OnScrollListener scrollListener;
    /**
     * Set by loadMore. While it is true, scroll and click triggers return early.
     */
    public boolean loading = false;//数据是否在加载中
    /**
     * Only blocks scroll-triggered loads; footer clicks still reach loadMore.
     */
    public boolean scrollLoadDisabled = false;//是否禁止滑动到底部时自动加载
    /**
     * Starts false, so no load happens until the caller enables it.
     */
    public boolean canLoadMore = false;//是否允许加载更多

    public LoadMoreListView(Context context) {
        this(context, null, 0);
    }

    public static void onFooterClick(LoadMoreListView loadMoreListView) {
        loadMoreListView.loadMore();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The footer is not added to the list here. Only its click is wired to loadMore.
     */
    public void setLoadMoreView(final FooterView loadMoreView) {
        this.footerView = loadMoreView;
        this.footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMoreListView.onFooterClick(LoadMoreListView.this);
            }
        });
    }


    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void loadMore() {
        //数据在请求中不可再次触发加载更多的动作。
        if (loading || !canLoadMore) return;
        // The flag is set before the listener is notified, so a re-entrant scroll callback during
        // onLoadMore returns early.
        loading = true;
        if (footerView != null) {
            // 1：加载中
            footerView.setState(1);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 加载更多的监听接口
     */
    public interface LoadMoreListener {
        /**
         * 加载更多即将开始
         */
        void onLoadMore();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //滑动到底部时自动加载更多
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1, so nothing loads before the first scroll-state change is reported.
            public int scrollState = -1;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Fires when the end of the visible range reaches the second-to-last item, and
                // only while the user is dragging or flinging. Example: with 20 items, 10 + 8 = 18
                // is not >= 19, but 12 + 8 = 20 is.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1
                        && (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) && !scrollLoadDisabled) {
                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                // Stored so that onScroll can tell user scrolling from scroll calls caused by
                // layout.
                this.scrollState = scrollState;
            }
        });
    }

}
