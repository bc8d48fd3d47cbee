package com.torvenix.downframework.android.events;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * The download of an app changed state (waiting, loading, paused, failed, finished).
 */
public class AppDownloadEvent {

    public AppInfo data;

    public AppDownloadEvent(AppInfo data) {
        this.data = data;
    }
}
