package com.torvenix.gamevideo.event;

/**
 * Posted after a tip on the video at a position of the favourites (or, by its status flag, the
 * follow or released list), with the beans given.
 */
public class RefreshShangFromFavoriteEvent {

    private int position;
    private int bmdNum;
    private String statusFlag;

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

    public String getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        this.statusFlag = statusFlag;
    }
}
