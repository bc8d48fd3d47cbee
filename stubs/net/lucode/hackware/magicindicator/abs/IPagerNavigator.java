// Stand-in for the MagicIndicator library (not served by Maven Central): a navigator that MagicIndicator hosts and feeds with page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Rebuilds the navigator from its data. */
    void notifyDataSetChanged();
}
