/*
 * Tab title for the home indicator that also swaps its typeface on selection. It turns bold while
 * its page is selected and plain again once deselected, each time after the parent's own handling
 * runs.
 */
package com.torvenix.pellanix.widget.CustomMagicIndicator;

import android.content.Context;
import android.graphics.Typeface;

/** A home tab title that is bold while its page is selected. */
public class BmHomeTabTransitionPagerTitleView extends BmSimplePagerTitleView {

    public BmHomeTabTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
