package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * The app's disk cache, see {@link ACache}.
 */
public class DataCache {

    private DataCache() {
    }

    public static ACache get(Context context) {
        return ACache.get(context);
    }
}
