package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * The app's disk cache, see {@link ACache}.
 */
public class LocalCache {

    private LocalCache() {
    }

    public static ACache getInstance(Context context) {
        return ACache.get(context);
    }
}
