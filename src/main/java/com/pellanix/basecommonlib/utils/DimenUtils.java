/*
 * Reads dimension resources as whole pixels from the application's resources, and from the system
 * resources while no application context is available.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.res.Resources;

import com.pellanix.basecommonlib.AppConstants;

/**
 * Dimension resources of the application, in pixels.
 */
public class DimenUtils {

    private DimenUtils() {
    }

    /**
     * Package-private so DimensionUtils shares this fallback; system resources hold only framework
     * ids, so an app id throws NotFoundException there.
     */
    static Resources res() {
        Context context = AppConstants.getAppContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int getDimensionPixelSize(int resId) {
        return res().getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return res().getDimensionPixelSize(resId);
    }
}
