package com.pellanix.basecommonlib.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Drives a MagicIndicator that has no pager behind it (tabs switching fragments in code).
 */
public class IndicatorSelectionHelper {

    private final MagicIndicator magicIndicator;

    public IndicatorSelectionHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    /** Selects the title at index and moves the indicator under it. */
    public void selectPage(int index) {
        magicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        magicIndicator.onPageSelected(index);
        magicIndicator.onPageScrolled(index, 0f, 0);
    }
}
