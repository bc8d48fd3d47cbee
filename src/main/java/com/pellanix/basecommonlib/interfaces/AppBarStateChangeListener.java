package com.pellanix.basecommonlib.interfaces;

import android.support.design.widget.AppBarLayout;

/**
 * Reports when an AppBarLayout becomes fully expanded, fully collapsed or sits in between; each
 * state is reported once when it is entered.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State current = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State next;
        if (verticalOffset == 0) {
            next = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            next = State.COLLAPSED;
        } else {
            next = State.IDLE;
        }
        if (next != current) {
            current = next;
            onStateChanged(appBarLayout, next);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
