/*
 * Stores text in the default SharedPreferences file; PreferenceUtils.prefs falls back to the
 * application context when the held one is null.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's default SharedPreferences file.
 */
public class SharedPreferencesUtils {

    private final Context context;

    private SharedPreferencesUtils(Context context) {
        this.context = context;
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = PreferenceUtils.prefs(context);
        // With no context at all, the value is dropped.
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
