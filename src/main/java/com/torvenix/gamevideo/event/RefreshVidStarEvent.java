package com.torvenix.gamevideo.event;

/**
 * Posted when a video is liked (starNum is the new count) or unliked (starNum -1), by video id.
 */
public class RefreshVidStarEvent {
    private String videoId;
    private int starNum;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
}
