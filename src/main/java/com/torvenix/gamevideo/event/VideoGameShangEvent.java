package com.torvenix.gamevideo.event;

/**
 * Posted after a tip on a video of a game's video list: which video, where, the beans given.
 */
public class VideoGameShangEvent {

    private String videoId;
    private int position;
    private int bmdNum;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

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
