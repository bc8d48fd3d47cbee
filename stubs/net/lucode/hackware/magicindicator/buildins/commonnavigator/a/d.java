// Stand-in for the MagicIndicator library (not served by Maven Central): the obfuscated name of IPagerTitleView, whose a and b are onLeave and onEnter.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface d extends IPagerTitleView {

    /** onLeave under its obfuscated name. */
    void a(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** onEnter under its obfuscated name. */
    void b(int index, int totalCount, float enterPercent, boolean leftToRight);

    @Override
    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        a(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        b(index, totalCount, enterPercent, leftToRight);
    }
}
