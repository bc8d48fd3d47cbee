/*
 * On each broadcast received, pauses every listed download that DownloadStateUtils counts as
 * downloading, but only when the connection is mobile data and the download-only-on-Wi-Fi setting
 * is on.
 */
package com.torvenix.downframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvenix.chongya.download.utils.BmNetWorkUtils;
import com.torvenix.chongya.download.utils.DownloadConfig;
import com.torvenix.downframework.data.DownloadChecker;
import com.torvenix.downframework.data.entity.AppInfo;
import com.torvenix.downframework.download.DownloadManager;
import com.torvenix.downframework.utils.DownloadStateUtils;

/**
 * The network changed: on mobile data with "download only on Wi-Fi" set, the running downloads
 * are paused.
 */
public class BMWifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If either condition is false it returns at once, leaving downloads running.
        if (!BmNetWorkUtils.Companion.isMobileData() || !DownloadConfig.isOnlyWifiDown()) {
            return;
        }
        for (AppInfo app : DownloadChecker.getAllTasks()) {
            if (DownloadStateUtils.isDownloading(app.getState(), app.getAppstatus())) {
                // Pausing keeps the saved bytes, so the download can resume later.
                DownloadManager.getInstance().pause(app);
            }
        }
    }
}
