package com.torvenix.gamevideo.event;

/**
 * Posted when the user follows (gz) or unfollows a video's author; position is the list row it
 * came from.
 */
public class GVGzEvent {
    private boolean gz;
    private String userId;
    private int position;

    public boolean isGz() {
        return gz;
    }

    public void setGz(boolean gz) {
        this.gz = gz;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
