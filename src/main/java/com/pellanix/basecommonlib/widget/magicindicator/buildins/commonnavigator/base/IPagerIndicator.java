package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected title of a CommonNavigator; implementations are Views laid over
 * the titles.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The bounds of each title, in the coordinates of the indicator. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
