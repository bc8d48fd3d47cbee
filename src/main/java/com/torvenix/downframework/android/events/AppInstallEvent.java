package com.torvenix.downframework.android.events;

import com.torvenix.downframework.data.entity.AppInfo;

/**
 * The system installer was opened for an app's downloaded APK (whether it got installed is
 * checked later).
 */
public class AppInstallEvent {

    public AppInfo data;

    public AppInstallEvent(AppInfo data) {
        this.data = data;
    }
}
