package com.pellanix.forum.ui.mvp.presenter;

/** The post page's presenter, as its sections (head, hot and listed comments) use it. */
public interface TopicPresenter extends ForumPresenter {
    void upvoteComment(String commentId, String state);

    /** Opens the comment of the id with its replies (type "2"). */
    void openReply(String type, String commentId);

    void replyComment(String type, String commentId);

    /** Tips the author of a post (type "1") or comment ("2"). */
    void reward(String foreignId, String type, String userState);
}
