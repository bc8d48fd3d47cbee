package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.data.comment.CommentScore;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

/**
 * Praising the comments and replies of a comment list.
 */
public interface CommentContract {

    interface Presenter {
        /** Praises a comment (id); fromHeader tells the comment's own praise from a row's. */
        void commentPraise(Map<String, Object> params, boolean fromHeader);

        /** Praises a reply (id). */
        void replyPraise(Map<String, Object> params, boolean fromHeader);
    }

    /** An app's comment tab: its score summary and its paged comments. */
    interface CommentView {
        void setPresenter(Object presenter);

        void showLoadingView();

        void showLoadFailureView(String response);

        void showNoDataView();

        void showNetworkErrorView();

        void onLoadMoreFail();

        void onLoadMoreEnd();

        void showCommentScore(CommentScore commentScore);

        void showCommentList(boolean isRefresh, List<CommentListInfo> list);

        <T> AutoDisposeConverter<T> bindAutoDispose();
    }

    interface CommentPresenter extends Presenter {
        /** One page (pageNum, pageSize) of an app's (id) comments in an order (sortType). */
        void getCommentList(Map<String, Object> params);

        /** An app's (id) score summary. */
        void getCommentScore(Map<String, Object> params);
    }
}
