package com.pellanix.forum.ui.mvp.presenter;

/**
 * The actions that the forum's item menus (CommentMenu, TopicAdminDialog and the reply popups)
 * hand to the screen's presenter. kind: "1" post, "2" comment, "3" reply.
 */
public interface ForumPresenter {
    /** Deletes the post, comment or reply of the id. */
    void deleteItem(String kind, String id);

    /** Deletes a comment of the post. */
    void deleteComment(com.pellanix.forum.http.bean.forum.Comment comment);

    /** Sets a post's "top", "essence", "selected" or "lock" state, or a comment's "hot" state. */
    void changeState(String action, String id, String state);

    /** Files a complaint of reasonType about the post, comment or reply of the id. */
    void complain(String kind, String id, String reasonType);

    /** Passes ("0") or refuses ("1") a post or comment waiting for audit. */
    void audit(String kind, String id, String pass);
}
