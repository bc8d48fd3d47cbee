// Stand-in for the MagicIndicator library (not served by Maven Central): keeps the selected index of a fragment container that is switched without a ViewPager.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private int mLastSelectedIndex = -1;

    public FragmentContainerHelper() {
    }

    /** Records the newly selected index; smooth only matters to an animated indicator. */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        mLastSelectedIndex = selectedIndex;
    }
}
