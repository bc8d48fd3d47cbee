package com.torvenix.gamevideo.event;

/**
 * Posted after a tip on the video at a list position, with the beans given.
 */
public class RefreshShangFromSearchEvent {

    private int position;
    private int bmdNum;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBmdNum() {
        return bmdNum;
    }

    public void setBmdNum(int bmdNum) {
        this.bmdNum = bmdNum;
    }
}
