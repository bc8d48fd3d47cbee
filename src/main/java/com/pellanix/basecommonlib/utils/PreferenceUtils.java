package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pellanix.basecommonlib.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Values kept in the app's default SharedPreferences file. Without an application context the
 * getters return their defaults and the setters store nothing.
 */
public class PreferenceUtils {

    private static PreferenceUtils instance;

    private PreferenceUtils() {
    }

    /** The setters' instance; they store in the same file the getters read, whatever the context. */
    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtils();
        }
        return instance;
    }

    static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : AppConstants.getAppContext();
        return c == null ? null : PreferenceManager.getDefaultSharedPreferences(c);
    }

    private static SharedPreferences prefs() {
        return prefs(null);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /** The stored text, "" when there is none. */
    public static String getString(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /** The stored int, or -1 when none is stored (BoradFragment reads -1 as a first use). */
    public static int getInt(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? -1 : sp.getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * A list stored as its size under listName + sizeKey and each item under
     * listName + itemKey + index. An empty list when none is stored.
     */
    public static List<String> getStringList(String listName, String sizeKey, String itemKey) {
        List<String> list = new ArrayList<>();
        SharedPreferences sp = prefs();
        if (sp == null) {
            return list;
        }
        int size = sp.getInt(listName + sizeKey, 0);
        for (int i = 0; i < size; i++) {
            String item = sp.getString(listName + itemKey + i, null);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /** Stores the list as read by {@link #getStringList(String, String, String)}. */
    public static void putStringList(String listName, String sizeKey, String itemKey, List<String> list) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        int old = sp.getInt(listName + sizeKey, 0);
        for (int i = 0; i < old; i++) {
            editor.remove(listName + itemKey + i);
        }
        int size = list == null ? 0 : list.size();
        editor.putInt(listName + sizeKey, size);
        for (int i = 0; i < size; i++) {
            editor.putString(listName + itemKey + i, list.get(i));
        }
        editor.apply();
    }
}
