package com.pellanix.forum.ui.view;

/** The reply box, told the answers of its presenter and of its picture list. */
public interface ReplyDialogCallback {
    /** A reply to the post was sent: the box closes and the post page lists its comments again. */
    void dismissToTopic();

    /** A reply to a comment was sent: the box closes and the comment page lists its replies again. */
    void dismissToCommentDetail();

    void onReplyTextUpdated(String content);

    void onReplyTextCleared(String content);

    void onReplyReset();
}
