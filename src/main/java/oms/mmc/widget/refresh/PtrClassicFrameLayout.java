package oms.mmc.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container around one child: the pull (or autoRefresh) starts the handler's refresh and
 * refreshComplete() ends it. An androidx SwipeRefreshLayout does the pull, so the pull-feel settings change nothing.
 */
public class PtrClassicFrameLayout extends SwipeRefreshLayout {
    public interface PtrHandler {
        void onRefreshBegin(PtrClassicFrameLayout frame);
    }

    public PtrHandler handler;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            // A null handler leaves the spinner turning until refreshComplete.
            if (handler != null) handler.onRefreshBegin(this);
        });
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void autoRefresh() {
        // setRefreshing(true) does not call the refresh listener, so the handler is called
        // directly here.
        setRefreshing(true);
        if (handler != null) handler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        // Must follow every refresh, or the spinner keeps turning.
        setRefreshing(false);
    }

    public void setResistance(float resistance) {
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
    }

    public void setDurationToClose(int ms) {
    }

    public void setDurationToCloseHeader(int ms) {
    }

    public void setPullToRefresh(boolean pullToRefresh) {
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
    }

    public void setLastUpdateTimeRelateObject(Object owner) {
    }
}
