/*
 * Forces every page change of a pager to one duration, 250 ms unless set, by putting this scroller
 * in place of the pager's own.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/** A pager's scroller whose page changes take a set duration; attach() puts it into the pager. */
public class AutoScrollViewPagerScroller extends Scroller {
    private int scrollDuration = 250;

    public AutoScrollViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the pager asks for is ignored in favour of scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void attach(ViewPager pager) {
        try {
            // Writes ViewPager's private mScroller field by reflection; if that fails, the stack
            // trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
