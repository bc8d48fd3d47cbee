package com.pellanix.basecommonlib.app;

import android.content.Context;

/**
 * Checks made before touching a screen from a callback; see
 * {@link com.pellanix.basecommonlib.common.ContextUtils}.
 */
public class ContextUtils {

    private ContextUtils() {
    }

    public static boolean isActivityDestroyed(Context context) {
        return com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context);
    }
}
