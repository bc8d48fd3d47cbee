package com.torvenix.gamevideo.event;

/**
 * Posted after a tip on the video of the detail screen, with the beans given.
 */
public class VideoDetailShangEvent {

    private int bmdNum;

    public int getBmdNum() {
        return bmdNum;
    }

    public void setBmdNum(int bmdNum) {
        this.bmdNum = bmdNum;
    }
}
