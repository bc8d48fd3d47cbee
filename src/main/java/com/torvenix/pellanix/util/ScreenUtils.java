package com.torvenix.pellanix.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes: the status bar's height, and the screen's size as a screen first reports it. */
public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;

    /** Records the screen's size from the activity's display. */
    public static void setup(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return context == null ? 0 : com.torvenix.gamevideo.utils.ScreenUtils.getStatusBarHeight(context);
    }
}
