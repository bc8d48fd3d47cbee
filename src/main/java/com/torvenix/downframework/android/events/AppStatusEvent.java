package com.torvenix.downframework.android.events;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * An app's status was changed from a screen (its download removed, its install started).
 */
public class AppStatusEvent {

    public AppInfo data;

    public AppStatusEvent(AppInfo data) {
        this.data = data;
    }
}
