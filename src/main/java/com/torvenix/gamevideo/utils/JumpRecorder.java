package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellanix.basecommonlib.AppConstants;

/**
 * Remembers, per app package, the jump url the app was reached from, so its page can be opened
 * again from the download lists.
 */
public class JumpRecorder {

    private static final String PREFS = "jump_recorder";

    private static SharedPreferences prefs() {
        Context context = AppConstants.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void record(String packageName, String jumpUrl) {
        SharedPreferences prefs = prefs();
        if (prefs != null && packageName != null) {
            prefs.edit().putString(packageName, jumpUrl).apply();
        }
    }

    /** The same as {@link #record}, under the name the app lists use. */
    public static void recordJumpUrl(String packageName, String jumpUrl) {
        record(packageName, jumpUrl);
    }

    /** The flag or text kept under the key, of the default's type, or the default. */
    public static Object getValue(Context context, String key, Object defValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        }
        return prefs.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    /** Stores a flag or text under the key, in the same file. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (Boolean) value).apply();
        } else {
            prefs.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    public static String getString(String packageName, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null || packageName == null ? defValue : prefs.getString(packageName, defValue);
    }
}
