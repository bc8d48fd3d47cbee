// Stand-in for the AndroidAutoSize library (not served by Maven Central): unit conversion with the current density.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public class AutoSizeUtils {

    /** Dips to whole pixels, rounded, with the context's current (possibly adapted) density. */
    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
