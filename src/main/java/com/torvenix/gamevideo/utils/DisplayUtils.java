package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size and shape, and counts written short ("1.2w" for 12000).
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** A tall screen (longer side at least twice the shorter), on which videos fill the height. */
    public static boolean isFullScreen() {
        int w = Math.min(getScreenWidth(), getScreenHeight());
        int h = Math.max(getScreenWidth(), getScreenHeight());
        return w > 0 && h * 1.0f / w >= 2.0f;
    }

    /** A screen taller than 16:9. */
    public static boolean isLargeScreen() {
        int w = Math.min(getScreenWidth(), getScreenHeight());
        int h = Math.max(getScreenWidth(), getScreenHeight());
        return w > 0 && h * 9 > w * 16;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1f", count / 10000f) + "w";
    }

    public static int dp2px(Context context, double dp) {
        return dp2px(context, (float) dp);
    }
}
