package com.torvenix.pellanix.data.comment;

import java.util.List;

/**
 * A comment with one page of its replies, whether it was boosted and the official reply.
 */
public class CommentReplyInfo extends CommentReplyListInfo {
    private List<CommentReplyListInfo> replyList;
    private int whetherBiu;
    private String officeReplyContent;

    public List<CommentReplyListInfo> getReplyList() {
        return replyList;
    }

    public int getWhetherBiu() {
        return whetherBiu;
    }

    public String getOfficeReplyContent() {
        return officeReplyContent;
    }
}
