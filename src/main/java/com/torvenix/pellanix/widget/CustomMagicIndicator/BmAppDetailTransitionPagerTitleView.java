package com.torvenix.pellanix.widget.CustomMagicIndicator;

import android.content.Context;

/** A tab title of an app's detail screen: larger while its page is selected. */
public class BmAppDetailTransitionPagerTitleView extends BmSimplePagerTitleView {

    public BmAppDetailTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(16);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(14);
    }
}
