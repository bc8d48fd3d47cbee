package com.torvenix.gamevideo.utils;

import android.content.Context;

/**
 * dp to pixel conversion by the context's display density, rounded to the nearest pixel.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dpToPx(Context context, double dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, double dp) {
        return dp2px(context, dp);
    }
}
