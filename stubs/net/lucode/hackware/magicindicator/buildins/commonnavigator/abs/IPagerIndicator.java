// Stand-in for the MagicIndicator library (not served by Maven Central): the indicator of CommonNavigator, told the title bounds and the pager's position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title, by page index, in the indicator's own coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
