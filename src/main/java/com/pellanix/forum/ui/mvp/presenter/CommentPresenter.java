package com.pellanix.forum.ui.mvp.presenter;

/** The comment page's presenter, as its reply rows use it. */
public interface CommentPresenter extends ForumPresenter {
    void upvoteComment(String commentId, String state);
}
