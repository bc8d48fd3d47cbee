/*
 * Holds at most one CommonNavigator as a full-size child and passes the three pager callbacks on
 * to it, dropping them while none is set. setNavigator detaches the old navigator before adding
 * the new one, then calls onAttachToMagicIndicator, which builds its titles.
 */
package com.pellanix.basecommonlib.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Tab strip that hosts a navigator and passes it the page events of a pager (see
 * ViewPagerHelper) or of a selection made in code (see IndicatorSelectionHelper).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so it is not rebuilt.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            // The old navigator is marked detached first, so its adapter's later changes no longer
            // rebuild it.
            this.navigator.onDetachFromMagicIndicator();
        }
        removeAllViews();
        this.navigator = navigator;
        // Passing null leaves the indicator empty, and page events are then ignored.
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onAttachToMagicIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
