package com.pellanix.forum.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The forum's pull-to-refresh layout: a SwipeRefreshLayout whose spinner shows in the app's
 * colours.
 */
public class BmMiddleSwipeRefreshLayout extends SwipeRefreshLayout {
    public BmMiddleSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BmMiddleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_orange_light);
    }
}
