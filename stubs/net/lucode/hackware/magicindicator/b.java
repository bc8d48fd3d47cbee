// Stand-in for the MagicIndicator library (not served by Maven Central): the obfuscated name of FragmentContainerHelper.
package net.lucode.hackware.magicindicator;

public class b extends FragmentContainerHelper {

    /** The obfuscated name of {@link #handlePageSelected(int, boolean)}. */
    public void a(int selectedIndex, boolean smooth) {
        handlePageSelected(selectedIndex, smooth);
    }
}
