/*
 * Static reads and writes of the app's default shared preferences, reached through the application
 * context from AppConstants. Booleans and string lists go through PreferenceUtils, while strings,
 * longs and removals go straight to the file through prefs(). Each write here uses apply, so it
 * finishes in the background.
 */
package com.torvenix.downframework.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.PreferenceUtils;

import java.util.List;

/** Values in the app's default preferences file (the one PreferenceUtils keeps), read and written statically. */
public class SharedPrefsUtils {

    /**
     * The preferences are looked up again on each call rather than cached.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppConstants.getAppContext());
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils.putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    /**
     * Gives 0 when the key has never been stored.
     */
    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static List<String> getStringList(String listName, String sizeKey, String itemKey) {
        return PreferenceUtils.getStringList(listName, sizeKey, itemKey);
    }
}
