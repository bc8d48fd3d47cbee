package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.TopicApi;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.view.ReplyDialogCallback;

/** Sends the reply box's reply to a post or to a comment and closes the box once it is taken. */
public class ReplyPresenter {

    private final Context context;
    private final ReplyDialogCallback view;

    public ReplyPresenter(Context context, ReplyDialogCallback view) {
        this.context = context;
        this.view = view;
    }

    /** A reply to the comment, or to its reply replyId ("" for the comment itself). */
    public void replyComment(String replyId, String commentId, String content, String state, String byUserId) {
        TopicApi.reply(context, state == null ? "2" : state, "", commentId, replyId == null ? "" : replyId,
                content, "", answer(false));
    }

    /** A comment on the post. */
    public void replyPost(String replyId, String topicId, String content) {
        TopicApi.reply(context, "1", topicId, "", replyId, content, "", answer(true));
    }

    private ApiCallback<MsgInfo> answer(boolean post) {
        return new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                ToastUtils.showMessage(context, data.msg);
                if (data.state != ApiCode.SUCCESS) {
                    return;
                }
                if (post) {
                    view.dismissToTopic();
                } else {
                    view.dismissToCommentDetail();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showMessage(context, msg);
            }
        };
    }
}
