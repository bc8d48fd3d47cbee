/*
 * Serves one comment page whose comment id is fixed at construction. loadComment and loadReplies
 * fetch the comment and pages of its replies, and the ForumPresenter actions call TopicApi or
 * ForumApi. Every action callback comes from answer, which tags the result with a kind string so
 * the page can tell which action replied. All failures, from loads or actions alike, reach
 * onLoadFailed.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.api.forum.TopicApi;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.CommentInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.ReplyCommentsInfo;

/**
 * The comment page's presenter: loads the comment and its replies and carries out the actions
 * of its head and reply rows, handing each answer to the page.
 */
public class CommentPresenter implements com.pellanix.forum.ui.mvp.presenter.CommentPresenter {

    /** The comment page, told the answers. */
    public interface Callback {
        void onCommentLoaded(CommentInfo info);

        /**
         * offset is the one the page asked for in loadReplies.
         */
        void onRepliesLoaded(ReplyCommentsInfo info, int offset);

        void onLoadFailed(String msg);

        /** The comment or a reply was deleted, or another action answered. */
        void onActionResult(String kind, MsgInfo msg);

        /** The head's link row was tapped while the page had no post to open. */
        void onAppContainerClick();
    }

    private final Context context;
    private final String commentId;
    private final Callback view;

    public CommentPresenter(Context context, String commentId, Callback view) {
        this.context = context;
        this.commentId = commentId;
        this.view = view;
    }

    public void loadComment() {
        TopicApi.getComment(context, commentId, new ApiCallback<CommentInfo>() {
            @Override
            public void onSuccess(CommentInfo data) {
                // The comment counts as loaded only with a success state and a body; otherwise the
                // server's message is reported as a load failure.
                if (data.state == ApiCode.SUCCESS && data.data != null) {
                    view.onCommentLoaded(data);
                } else {
                    view.onLoadFailed(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onLoadFailed(msg);
            }
        });
    }

    public void loadReplies(String order, int offset, int count) {
        // The requested offset is passed back with the page, so the page can tell which slice the
        // answer holds.
        TopicApi.getReplies(context, commentId, order, offset, count, new ApiCallback<ReplyCommentsInfo>() {
            @Override
            public void onSuccess(ReplyCommentsInfo data) {
                // Unlike loadComment, a success state with no data still goes to onRepliesLoaded.
                if (data.state == ApiCode.SUCCESS) {
                    view.onRepliesLoaded(data, offset);
                } else {
                    view.onLoadFailed(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onLoadFailed(msg);
            }
        });
    }

    public void onAppContainerClick() {
        view.onAppContainerClick();
    }

    @Override
    public void upvoteComment(String id, String state) {
        // Upvotes from this page always target a comment, type "2", and are tagged "upvote".
        TopicApi.upvote(context, "2", id, state, answer("upvote"));
    }

    @Override
    public void deleteItem(String kind, String id) {
        // Tagged with the kind itself, so deleting a reply reports "3" and deleting a post reports
        // "1".
        TopicApi.delete(context, kind, id, answer(kind));
    }

    @Override
    public void deleteComment(Comment comment) {
        // Goes through deleteItem as kind "2", so the page receives onActionResult("2", msg).
        deleteItem("2", comment.id);
    }

    @Override
    public void changeState(String action, String id, String state) {
        // Tagged with the action name, for example "top" or "hot".
        TopicApi.setState(context, action, id, state, answer(action));
    }

    @Override
    public void complain(String kind, String id, String reasonType) {
        TopicApi.complain(context, kind, id, reasonType, answer("complain"));
    }

    @Override
    public void audit(String kind, String id, String pass) {
        // No board id is sent from this page ("").
        ForumApi.audit(context, kind, id, "", pass, answer("audit"));
    }

    /**
     * onSuccess passes the MsgInfo on whatever its state, so the page must read the state itself.
     * A network failure is reported the same way as a failed load.
     */
    private ApiCallback<MsgInfo> answer(String kind) {
        return new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.onActionResult(kind, data);
            }

            @Override
            public void onFailure(String msg) {
                view.onLoadFailed(msg);
            }
        };
    }
}
