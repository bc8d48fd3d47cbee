package com.pellanix.basecommonlib.helper;

import android.content.Context;

/**
 * Activity state checks.
 */
public class ActivityHelper {

    private ActivityHelper() {
    }

    /** True for null, and for an activity that is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        return com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context);
    }
}
