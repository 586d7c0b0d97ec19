/*
 * A pull calls the listener given to setOnRefreshListener. A scroll that reaches the child's
 * bottom calls the load-more listener. Three flags gate load-more: enableLoadMore, loadingMore and
 * noMoreData. Callers must end each load with finishLoadMore or finishLoadMoreWithNoMoreData, or
 * no further load-more is ever triggered.
 */
package com.evmebex.refresh.lib.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.LoadMoreListener;
import app.core.refresh.api.listener.RefreshListener;

/**
 * Pull-to-refresh and load-more around one scrolling child. A pull calls the RefreshListener; the
 * child scrolled to its end calls the LoadMoreListener once, until finishLoadMore. After
 * finishLoadMoreWithNoMoreData nothing more is loaded until resetNoMoreData. The "_2" methods are
 * the same calls under the second name some callers use.
 */
public class EvmeBexRefreshLayout extends SwipeRefreshLayout implements RefreshEvent {
    /**
     * When null, a pull only stops the spinner.
     */
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;
    /**
     * Set only by finishLoadMoreWithNoMoreData and cleared only by resetNoMoreData.
     */
    private boolean noMoreData;

    public EvmeBexRefreshLayout(Context context) {
        this(context, null);
    }

    public EvmeBexRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super picks SwipeRefreshLayout's own listener type; the RefreshListener setter of this
        // class only stores the field this lambda reads.
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                // Without this the spinner a pull starts would never stop.
                setRefreshing(false);
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Replaces any scroll listener the child already had.
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            // Only a downward move that hits the bottom counts, e.g. oldY 480 to y 500 with
            // nothing left below.
            if (y > oldY && !v.canScrollVertically(1)) {
                loadMore();
            }
        });
    }

    private void loadMore() {
        // Also refused while refreshing, so refresh and load-more never run together.
        if (!enableLoadMore || loadingMore || noMoreData || loadMoreListener == null || isRefreshing()) {
            return;
        }
        // Set before the call so further scroll events during the load do not call the listener
        // again.
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        this.enableLoadMore = enable;
    }

    /** Shows the refreshing state and calls the RefreshListener as a pull would. */
    public void autoRefresh() {
        // setRefreshing alone does not notify the pull listener, hence the direct call; with no
        // listener the spinner stays until finishRefresh.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        // Re-arms load-more; noMoreData is left as it is.
        loadingMore = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        loadingMore = false;
        noMoreData = true;
    }

    @Override
    public void resetNoMoreData() {
        noMoreData = false;
    }

    /**
     * These _2 methods only forward to the unsuffixed ones.
     */
    public void setOnRefreshListener_2(RefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener_2(LoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore_2(boolean enable) {
        setEnableLoadMore(enable);
    }

    public void finishRefresh_2() {
        finishRefresh();
    }

    public void finishLoadMore_2() {
        finishLoadMore();
    }

    public void finishLoadMoreWithNoMoreData_2() {
        finishLoadMoreWithNoMoreData();
    }
}
