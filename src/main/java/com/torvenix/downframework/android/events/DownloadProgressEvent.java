package com.torvenix.downframework.android.events;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * A download of the list made progress (screens that show the list's badge refresh it).
 */
public class DownloadProgressEvent {

    public AppInfo data;

    public DownloadProgressEvent(AppInfo data) {
        this.data = data;
    }
}
