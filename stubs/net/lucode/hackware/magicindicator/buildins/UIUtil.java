// Stand-in for the MagicIndicator library (not served by Maven Central): dp to pixel conversion.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        double px = dpValue * context.getResources().getDisplayMetrics().density;
        return (int) (px >= 0 ? px + 0.5 : px - 0.5);
    }
}
