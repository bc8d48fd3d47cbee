/*
 * Auto play is a single Runnable re-posted on the view every INTERVAL milliseconds. The autoPlay
 * flag decides whether it keeps going, and attaching or detaching the view restarts or drops the
 * pending post.
 */
package com.torvenix.pellanix.widget.banner.cyclebanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A banner pager that, while auto play is on, moves to the next page every few seconds, back to the first after the last. */
public class CycleViewPager extends ViewPager {

    private static final long INTERVAL = 3000;
    /**
     * A single shared instance, so removeCallbacks can find and cancel the pending post.
     */
    private final Runnable next = this::showNext;
    private boolean autoPlay;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Cancelling first means repeated calls never leave two timers running.
        removeCallbacks(next);
        if (autoPlay) {
            postDelayed(next, INTERVAL);
        }
    }

    public void stopAutoPlay() {
        setAutoPlay(false);
    }

    private void showNext() {
        if (!autoPlay) {
            return;
        }
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            // Wraps around: with 4 pages, item 3 moves to (3 + 1) % 4 = 0.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
        }
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
