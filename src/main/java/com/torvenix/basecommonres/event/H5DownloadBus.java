package com.torvenix.basecommonres.event;

/**
 * EventBus event: the H5 download page of the app appId was opened.
 */
public class H5DownloadBus {

    private final long appId;

    public H5DownloadBus(long appId) {
        this.appId = appId;
    }

    public long getAppId() {
        return appId;
    }
}
