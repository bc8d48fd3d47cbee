package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time flags kept in the app's default SharedPreferences file.
 */
public class SpUtils {

    /** The newbie guide of the "mine" page. */
    public static final String KEY_MINE_GUIDE = "key_mine_guide_shown";

    private SpUtils() {
    }

    /**
     * Whether the flag was already set; the flag is set by this call, so it answers false only
     * once per install.
     */
    public static boolean isShown(Context context, String key) {
        SharedPreferences sp = PreferenceUtils.prefs(context);
        if (sp == null) {
            return false;
        }
        boolean shown = sp.getBoolean(key, false);
        if (!shown) {
            sp.edit().putBoolean(key, true).apply();
        }
        return shown;
    }
}
