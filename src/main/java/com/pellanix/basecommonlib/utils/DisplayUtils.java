/*
 * Converts dp to whole pixels by handing the call on to DensityUtils.dp2px.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
