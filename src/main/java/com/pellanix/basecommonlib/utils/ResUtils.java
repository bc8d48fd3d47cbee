package com.pellanix.basecommonlib.utils;

/**
 * Resources of the application.
 */
public class ResUtils {

    private ResUtils() {
    }

    /** The dimension in (unrounded) pixels. */
    public static float getDimension(int resId) {
        return DimenUtils.res().getDimension(resId);
    }
}
