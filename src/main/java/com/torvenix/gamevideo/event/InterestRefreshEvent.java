package com.torvenix.gamevideo.event;

/**
 * Posted when the user marks the video at position as not interesting, so the list drops it.
 */
public class InterestRefreshEvent {
    private int position;

    public InterestRefreshEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
