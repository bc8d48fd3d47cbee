package com.torvenix.pellanix.util;

import com.pellanix.basecommonlib.utils.PreferenceUtils;

/** The app's launches: counts each start once the permissions are settled. */
public class LaunchHelper {

    public static void init() {
        PreferenceUtils.putInt("launchCount", Math.max(PreferenceUtils.getInt("launchCount"), 0) + 1);
    }
}
