package com.pellanix.basecommonlib.tools;

import android.content.Context;

/**
 * Checks made before touching a screen from a callback; see
 * {@link com.pellanix.basecommonlib.common.ContextUtils}.
 */
public class ContextUtils {

    private ContextUtils() {
    }

    /** True when the screen is gone (null, finishing or destroyed) and must not be used. */
    public static boolean isBlocked(Context context) {
        return com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context);
    }
}
