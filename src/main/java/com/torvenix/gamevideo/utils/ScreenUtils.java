/*
 * Looks up the platform's status bar and navigation bar height dimensions by name and returns them
 * in pixels, or 0 when the system defines no such resource.
 */
package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * The heights of the system bars, read from the system's dimensions (0 where there is none).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so this check avoids reading a missing
        // resource.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
