package com.pellanix.basecommonlib.utils;

/**
 * Resources of the application.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /** The dimension in whole pixels. */
    public static int getDimen(int resId) {
        return DimenUtils.res().getDimensionPixelSize(resId);
    }
}
