package com.torvenix.downframework.android.events;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * An app's download was added or made progress.
 */
public class AppDownloadEvent2 {

    public AppInfo data;

    public AppDownloadEvent2(AppInfo data) {
        this.data = data;
    }
}
