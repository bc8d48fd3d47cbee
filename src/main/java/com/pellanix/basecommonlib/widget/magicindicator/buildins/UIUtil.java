/*
 * Converts dp to pixels using the display density of the context's resources.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1.5 dp at
        // density 3 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * density + 0.5);
    }
}
