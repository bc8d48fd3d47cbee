/*
 * Detects refresh and load-more from the scroll state: each time scrolling settles, the view
 * checks whether it rests at its top or its bottom and calls the listener once. The refreshing and
 * loadingMore flags block further requests of either kind until the caller reports completion
 * through setRefreshComplete or setLoadMoreComplete.
 */
package com.torvenix.pellanix.widget.PullToRefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its listener for a refresh when pulled down at its top, and for more
 * when scrolled to its end; each can be turned off. A request stays open until completed.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private PullToRefreshListener listener;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Only a settled scroll counts, and nothing starts while either request is still
                // open.
                if (newState != SCROLL_STATE_IDLE || listener == null || refreshing || loadingMore) {
                    return;
                }
                // canScrollVertically(-1) returning false means the list is at its top. Refresh
                // takes precedence over load-more when a short list sits at both ends.
                if (pullRefreshEnabled && !canScrollVertically(-1)) {
                    refreshing = true;
                    listener.onRefresh();
                } else if (loadingMoreEnabled && !canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshComplete() {
        refreshing = false;
    }

    public void setLoadMoreComplete() {
        loadingMore = false;
    }
}
