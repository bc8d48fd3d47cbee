/*
 * Abstract source of a navigator's title count, title views and indicator; observers registered
 * here learn of data changes through one shared DataSetObservable.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Supplies the titles and the indicator of a CommonNavigator. notifyDataSetChanged rebuilds them.
 */
public abstract class NavigatorAdapter {

    /**
     * Holds every registered observer; notifyChanged calls onChanged on each of them in turn.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /**
     * DataSetObservable throws for a null observer and for one that is already registered.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
