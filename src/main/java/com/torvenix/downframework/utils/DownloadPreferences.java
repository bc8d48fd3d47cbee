package com.torvenix.downframework.utils;

import android.content.Context;

import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.torvenix.chongya.download.utils.DownloadConfig;

/**
 * The settings screen's "download only on Wi-Fi" switch: the setting the downloads read
 * (DownloadConfig).
 */
public class DownloadPreferences {

    public static boolean isWifiOnly(Context context) {
        return DownloadConfig.isOnlyWifiDown();
    }

    public static void setWifiOnly(Context context, boolean wifiOnly) {
        PreferenceUtils.putBoolean(DownloadConfig.KEY_ONLY_WIFI_DOWN, wifiOnly);
    }
}
