package com.torvenix.gamevideo.event;

/**
 * Posted when the comment count of a video in a game's video list changes.
 */
public class VideoGameEvent {
    private String videoId;
    private int position;
    private int commentNum;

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

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
