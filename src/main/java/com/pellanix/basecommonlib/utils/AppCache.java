package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * The app's disk cache, see {@link ACache}.
 */
public class AppCache {

    private AppCache() {
    }

    public static ACache get(Context context) {
        return ACache.get(context);
    }
}
