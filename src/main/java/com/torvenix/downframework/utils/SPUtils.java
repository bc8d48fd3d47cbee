package com.torvenix.downframework.utils;

import android.preference.PreferenceManager;

import com.pellanix.basecommonlib.AppConstants;

import android.content.SharedPreferences;

/** SharedPrefsUtils under the name one main screen uses, with the removal of a whole stored list. */
public class SPUtils extends SharedPrefsUtils {

    /** Removes every key of the list stored under this name. */
    public static void clearList(String listName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConstants.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(listName)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
