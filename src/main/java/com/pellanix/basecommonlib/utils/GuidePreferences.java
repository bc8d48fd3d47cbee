package com.pellanix.basecommonlib.utils;

import android.content.Context;

/**
 * One-time guide flags kept in the app's default SharedPreferences file.
 */
public class GuidePreferences {

    /** The guide over the "install to MOD" button. */
    public static final String INSTALL_MOD = "guide_install_mod_shown";

    private GuidePreferences() {
    }

    /**
     * Whether the guide was already shown; the flag is set by this call, so it answers false only
     * once per install.
     */
    public static boolean isShown(Context context, String key) {
        return SpUtils.isShown(context, key);
    }
}
