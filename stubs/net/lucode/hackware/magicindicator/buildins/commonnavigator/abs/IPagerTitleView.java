// Stand-in for the MagicIndicator library (not served by Maven Central): a title view of CommonNavigator, told when it is selected and while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (fully selected) to 1 (fully left) while the pager scrolls away. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (not selected) to 1 (fully selected) while the pager scrolls here. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
