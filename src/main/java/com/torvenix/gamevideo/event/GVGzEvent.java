package com.torvenix.gamevideo.event;

/**
 * The follow state of a video's author changed on another screen: followed or not, the user,
 * and the position of the video in the list that opened that screen.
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
