/*
 * Links a comment detail screen to its presenter. The presenter loads the replies of an app
 * comment or a topic comment, loads the app, and sends replies and praises. It answers only
 * through the View's callbacks.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.comment.CommentReplyInfo;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.Map;

/**
 * A comment (of an app or a topic) with its paged replies, the app it is about, replying and
 * praising.
 */
public interface CommentDetailContract {

    interface View {
        void setPresenter(Object presenter);

        void showCommentReplies(boolean isRefresh, CommentReplyInfo entity);

        void showAppInfo(AppInfoEntity appInfoEntity);

        void showEmpty(String msg);

        void showNetworkError();

        void onLoadMoreFailed();

        void onLoadMoreEnd();

        void onReplySuccess();

        void onPraiseResult(boolean result);

        void onCommentError(String msg);

        void onShowMessage(String message);

        void hideLoading();

        <T> AutoDisposeConverter<T> bindAutoDispose();
    }

    /**
     * Because it extends CommentContract.Presenter, an implementation must also provide
     * commentPraise and replyPraise, next to the two praise methods declared here that take the
     * same fromHeader flag.
     */
    interface Presenter extends CommentContract.Presenter {
        void getCommentReplies(Map<String, Object> params);

        void getThematicReplies(Map<String, Object> params);

        void getAppInfo(Map<String, Object> params);

        void sendCommentReply(Map<String, Object> params);

        void sendThematicReply(Map<String, Object> params);

        void praiseComment(Map<String, Object> params, boolean fromHeader);

        void praiseThematicComment(Map<String, Object> params, boolean fromHeader);
    }
}
