/*
 * Reads sizes from the context's display metrics and resources; every method is static and keeps
 * no state.
 */
package com.torvenix.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen in pixels, and dp to pixels.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getScreenDensity(context) + 0.5);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is not found, which makes the result 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height the activity's window shows its content in; the screen's without an activity. */
    public static int getActivityHeight(Context context) {
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // An empty visible frame falls through to the full screen height.
            if (frame.height() > 0) {
                return frame.height();
            }
        }
        return getScreenHeight(context);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
