package com.torvenix.pellanix.mvp.ui.interfaces;

import android.support.v4.view.PagerAdapter;

/** A pager adapter that also tells the number of its real pages (getCount may differ, e.g. for a looping pager). */
public abstract class RealPagerAdapterImp extends PagerAdapter {

    public abstract int getItemCount();
}
