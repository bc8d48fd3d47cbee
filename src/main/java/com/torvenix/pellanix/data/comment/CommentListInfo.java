package com.torvenix.pellanix.data.comment;

/**
 * A comment in an app's or a topic's comment list: the target it is on and whether it was boosted.
 */
public class CommentListInfo extends CommentReplyListInfo {
    private int targetId;
    private int whetherBiu;

    public int getTargetId() {
        return targetId;
    }

    public int getWhetherBiu() {
        return whetherBiu;
    }

    /** The score given with the comment, and the first replies under it. */
    private float score;
    private java.util.List<ReplyListInfo> replyList;

    public float getScore() {
        return score;
    }

    public java.util.List<ReplyListInfo> getReplyList() {
        return replyList;
    }
}
