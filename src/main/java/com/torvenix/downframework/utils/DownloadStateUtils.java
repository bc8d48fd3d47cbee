package com.torvenix.downframework.utils;

import com.torvenix.chongya.e.DownloadConstants.DownloadStatus;

/**
 * What a download state (with the app's status) means for the screens.
 */
public class DownloadStateUtils {

    /** Waiting or loading. */
    public static boolean isDownloading(int state, int appStatus) {
        return state == DownloadStatus.WAITING || state == DownloadStatus.STATED || state == DownloadStatus.LOADING;
    }

    /** Started and not finished: downloading, paused or failed. */
    public static boolean isInProgress(int state, int appStatus) {
        return isDownloading(state, appStatus) || state == DownloadStatus.CANCEL || state == DownloadStatus.FAILURE;
    }
}
