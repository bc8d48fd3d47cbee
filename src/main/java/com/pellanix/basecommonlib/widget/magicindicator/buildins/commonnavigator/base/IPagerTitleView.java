package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.base;

/**
 * One title of a CommonNavigator; implementations are Views.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page of this title is being scrolled away from; 0 is still fully selected, 1 fully left. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The page of this title is being scrolled to; 1 is fully entered. */
    void onEnter(int index, int totalCount, float enterPercent);
}
