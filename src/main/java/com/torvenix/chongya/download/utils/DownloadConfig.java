package com.torvenix.chongya.download.utils;

import com.pellanix.basecommonlib.utils.PreferenceUtils;

/**
 * Download settings kept in the preferences.
 */
public class DownloadConfig {

    /** Preference: download only on Wi-Fi (no download on mobile data). */
    public static final String KEY_ONLY_WIFI_DOWN = "only_wifi_down";

    public static boolean isOnlyWifiDown() {
        return PreferenceUtils.getBoolean(KEY_ONLY_WIFI_DOWN);
    }
}
