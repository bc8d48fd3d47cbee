package com.torvenix.basecommonres.event;

/**
 * EventBus event: the app appId is being played, to be reported to the server.
 */
public class PlayingReportEvent {

    private final long appId;

    public PlayingReportEvent(long appId) {
        this.appId = appId;
    }

    public long getAppId() {
        return appId;
    }
}
