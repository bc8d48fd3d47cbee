package com.torvenix.pellanix.util;

import android.content.Context;

import com.pellanix.basecommonlib.utils.UserManager;

/** The user's settings the app keeps between sessions. */
public class ConfigUtils {

    /** Keeps the user's current settings (after a change such as a real-name check). */
    public static void refresh(Context context) {
        UserManager.save(UserManager.getUser());
    }
}
