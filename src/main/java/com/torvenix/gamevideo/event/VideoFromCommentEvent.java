package com.torvenix.gamevideo.event;

/**
 * Posted when the comment count of the video open in the video page changes.
 */
public class VideoFromCommentEvent {
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
