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
}
