package com.torvenix.gamevideo.event;

/**
 * Posted when the user follows (gz) or unfollows the author of the video open in the player.
 */
public class PlayerGzEvent {
    private boolean gz;

    public boolean isGz() {
        return gz;
    }

    public void setGz(boolean gz) {
        this.gz = gz;
    }
}
