package com.torvenix.pellanix.widget;

import android.content.Context;

/** The same pager scroller as AutoScrollViewPagerScroller, under the name one main screen uses. */
public class PagerScrollHelper extends AutoScrollViewPagerScroller {

    public PagerScrollHelper(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        setScrollDuration(duration);
    }
}
