package com.torvenix.downframework.utils;

import android.preference.PreferenceManager;

import com.pellanix.basecommonlib.AppConstants;

/** SharedPrefsUtils under the name the sign-in screens use, with reads that give a default. */
public class SharedPreferencesUtils extends SharedPrefsUtils {

    public static String getString(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppConstants.getAppContext()).getString(key, defValue);
    }

    /** The stored text, "" when there is none. */
    public static String getValue(String key) {
        return getString(key, "");
    }
}
