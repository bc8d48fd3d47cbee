package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A small named key-value store (the start screen keeps which adverts it has shown, the home page which downloads it has reported). */
public class DownloadStore {
    private final SharedPreferences prefs;

    public DownloadStore(Context context, String name) {
        prefs = context.getSharedPreferences("download_store_" + name, Context.MODE_PRIVATE);
    }

    /** The value stored under the key, "-1" when there is none. */
    public String get(Object key) {
        return prefs.getString(String.valueOf(key), "-1");
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The value stored under an app id, "-1" when there is none. */
    public String getValue(int key) {
        return get(key);
    }

    public void putValue(String key, String value) {
        put(key, value);
    }

    public void removeValue(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
