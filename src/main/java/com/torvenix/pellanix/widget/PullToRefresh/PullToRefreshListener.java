package com.torvenix.pellanix.widget.PullToRefresh;

/** The pull-down refresh and the load-more of a PullToRefreshRecyclerView. */
public interface PullToRefreshListener {

    void onRefresh();

    void onLoadMore();
}
