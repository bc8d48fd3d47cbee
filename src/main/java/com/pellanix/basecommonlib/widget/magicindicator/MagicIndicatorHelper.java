/*
 * A static wrapper whose bind calls ViewPagerHelper.bind with the same arguments.
 */
package com.pellanix.basecommonlib.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * ViewPagerHelper under the name some screens use.
 */
public final class MagicIndicatorHelper {

    /**
     * Private, so the class cannot be instantiated.
     */
    private MagicIndicatorHelper() {
    }

    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
