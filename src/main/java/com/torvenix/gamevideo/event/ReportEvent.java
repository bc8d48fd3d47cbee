package com.torvenix.gamevideo.event;

/**
 * Posted when a video at a list position has been reported.
 */
public class ReportEvent {

    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
