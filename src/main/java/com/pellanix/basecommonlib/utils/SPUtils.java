package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's default SharedPreferences file.
 */
public class SPUtils {

    private final Context context;

    private SPUtils(Context context) {
        this.context = context;
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    /** The stored text, "" when there is none. */
    public String getString(String key) {
        SharedPreferences sp = PreferenceUtils.prefs(context);
        return sp == null ? "" : sp.getString(key, "");
    }
}
