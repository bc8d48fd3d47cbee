package com.torvenix.gamevideo.event;

/**
 * Posted when a video's comment count changes: the list row and its new count.
 */
public class RefreshCommentEvent {
    private int position;
    private int commentNum;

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
