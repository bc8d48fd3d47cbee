package com.pellanix.forum.widget.recyclerview.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.pellanix.forum.widget.BmMiddleSwipeRefreshLayout1;

/**
 * Same Refreshable adapter as PageSwipeRefreshLayout, built on BmMiddleSwipeRefreshLayout1
 * instead.
 */
public class PageSwipeRefreshLayout1 extends BmMiddleSwipeRefreshLayout1
        implements Refreshable {
    public PageSwipeRefreshLayout1(Context context) {
        super(context);
    }

    public PageSwipeRefreshLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setListener(final RefreshListener listener) {
        // Only one listener is kept; a null one throws once the user pulls to refresh.
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshingState(boolean refreshing) {
        setRefreshing(refreshing);
    }
}
