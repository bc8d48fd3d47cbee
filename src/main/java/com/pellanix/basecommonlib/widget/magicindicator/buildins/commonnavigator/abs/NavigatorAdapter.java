package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * The navigator adapter for screens that use this package's title and indicator types.
 */
public abstract class NavigatorAdapter
        extends com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter {

    @Override
    public abstract IPagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract IPagerIndicator getIndicator(Context context);
}
