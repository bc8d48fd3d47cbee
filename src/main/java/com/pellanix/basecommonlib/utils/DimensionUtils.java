package com.pellanix.basecommonlib.utils;

/**
 * Dimension resources of the application, in (unrounded) pixels.
 */
public class DimensionUtils {

    private DimensionUtils() {
    }

    public static float getDimension(int resId) {
        return DimenUtils.res().getDimension(resId);
    }
}
