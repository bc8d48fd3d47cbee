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

    public static String getString(String packageName, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null || packageName == null ? defValue : prefs.getString(packageName, defValue);
    }
}
