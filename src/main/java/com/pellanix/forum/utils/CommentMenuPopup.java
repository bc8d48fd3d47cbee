package com.pellanix.forum.utils;

import android.content.Context;

import com.pellanix.forum.http.bean.forum.ReplyComment;
import com.pellanix.forum.ui.mvp.presenter.ForumPresenter;

/** The drop-down menu of a reply on a comment's page: delete, cancel or complain. */
public class CommentMenuPopup extends CommentMenu {

    public CommentMenuPopup(Context context, ForumPresenter presenter, ReplyComment reply, String flag) {
        super(context, presenter, reply, flag);
    }

    public CommentMenuPopup(Context context, ForumPresenter presenter, String id, String flag) {
        super(context, presenter, id, flag);
    }

    /** The delete item comes with its confirmation text (setConfirmText). */
    public void initDeleteItem() {
    }

    /** The menu closes on a tap outside it. */
    public void initCancelItem() {
    }

    /** The reply the menu's actions are about. */
    public void setTargetReply(ReplyComment reply) {
        setReply(reply);
    }
}
