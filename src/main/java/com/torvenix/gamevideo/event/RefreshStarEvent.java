package com.torvenix.gamevideo.event;

/**
 * Posted when a video in a list is liked (starNum is the new count) or unliked (starNum -1).
 */
public class RefreshStarEvent {
    private int position;
    private int starNum;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
}
