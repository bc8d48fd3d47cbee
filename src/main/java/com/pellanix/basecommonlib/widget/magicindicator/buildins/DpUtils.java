package com.pellanix.basecommonlib.widget.magicindicator.buildins;

import android.content.Context;

/**
 * dp to pixel conversions; the three names are the same conversion.
 */
public final class DpUtils {

    private DpUtils() {
    }

    public static int dpToPx(Context context, double dp) {
        return UIUtil.dip2px(context, dp);
    }

    public static int dip2px(Context context, double dp) {
        return UIUtil.dip2px(context, dp);
    }

    public static int dp2px(Context context, double dp) {
        return UIUtil.dip2px(context, dp);
    }
}
