package com.torvenix.gamevideo.event;

/**
 * Posted when the comment count of a video of the search results changes: its row and new count.
 */
public class GVReleaseCommentFromSearchEvent {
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
