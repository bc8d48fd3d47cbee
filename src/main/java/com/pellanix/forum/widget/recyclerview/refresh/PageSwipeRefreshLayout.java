/*
 * Adapts the swipe refresh layout to the Refreshable interface by forwarding refresh events to a
 * RefreshListener and mapping the refreshing-state setter to setRefreshing.
 */
package com.pellanix.forum.widget.recyclerview.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.pellanix.forum.widget.BmMiddleSwipeRefreshLayout;

public class PageSwipeRefreshLayout extends BmMiddleSwipeRefreshLayout
        implements Refreshable {
    public PageSwipeRefreshLayout(Context context) {
        super(context);
    }

    public PageSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the previous refresh listener. The listener is only called when a refresh
     * happens, so a null one fails at that point.
     */
    @Override
    public void setListener(final RefreshListener listener) {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /**
     * True shows the refresh spinner and false hides it.
     */
    @Override
    public void setRefreshingState(boolean refreshing) {
        setRefreshing(refreshing);
    }
}
