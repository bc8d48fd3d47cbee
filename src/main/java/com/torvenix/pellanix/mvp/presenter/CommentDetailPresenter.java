/*
 * Drives a comment detail screen through StoreDetailService calls wrapped in StoreCallback, which
 * splits each answer into onSuccess with content and onFailure with a message. The comment and
 * thematic variants share loadReplies, replyCallback and praiseCallback, so the two kinds differ
 * only in the endpoint called. Page state is read from the request map once, before enqueueing,
 * and captured by the callbacks.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.comment.CommentReplyInfo;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.CommentDetailContract;

import java.util.Map;

import retrofit2.Call;

/**
 * Loads a comment's replies page by page (page 1 refreshes, a later empty page ends the list),
 * the app it is about, and sends replies and praises.
 */
public class CommentDetailPresenter implements CommentDetailContract.Presenter {
    private final Context context;
    private final CommentDetailContract.View view;

    public CommentDetailPresenter(Context context, CommentDetailContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getCommentReplies(Map<String, Object> params) {
        loadReplies(StoreDetailService.get().commentReplies(params), params);
    }

    @Override
    public void getThematicReplies(Map<String, Object> params) {
        loadReplies(StoreDetailService.get().thematicReplies(params), params);
    }

    private void loadReplies(Call<com.pellanix.basecommonlib.entity.DataObject<CommentReplyInfo>> call, Map<String, Object> params) {
        // pageNum may be an Integer or a String, and both 1 and "1" make this a refresh. A missing
        // pageNum becomes "null" and counts as a later page.
        boolean isRefresh = "1".equals(String.valueOf(params.get("pageNum")));
        call.enqueue(new StoreCallback<CommentReplyInfo>() {
            @Override
            protected void onSuccess(CommentReplyInfo content) {
                // Null content is handled as a failure with an empty message, which on page 1
                // shows the network error view.
                if (content == null) {
                    onFailure("");
                } else if (!isRefresh && (content.getReplyList() == null || content.getReplyList().isEmpty())) {
                    view.onLoadMoreEnd();
                } else {
                    view.showCommentReplies(isRefresh, content);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Example: a failure on page 2 shows load-more failed. On page 1, an empty message
                // shows the network error, and a non-empty message shows the empty view carrying
                // that text.
                if (!isRefresh) {
                    view.onLoadMoreFailed();
                } else if (TextUtils.isEmpty(msg)) {
                    view.showNetworkError();
                } else {
                    view.showEmpty(msg);
                }
            }
        });
    }

    @Override
    public void getAppInfo(Map<String, Object> params) {
        StoreDetailService.get().appInfo(params).enqueue(new StoreCallback<AppInfoEntity>() {
            @Override
            protected void onSuccess(AppInfoEntity content) {
                view.showAppInfo(content);
            }

            // A failed app info request leaves the view unchanged.
            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    @Override
    public void sendCommentReply(Map<String, Object> params) {
        StoreDetailService.get().commentReply(params).enqueue(replyCallback());
    }

    @Override
    public void sendThematicReply(Map<String, Object> params) {
        StoreDetailService.get().thematicReply(params).enqueue(replyCallback());
    }

    /**
     * Builds a new callback for each send, shared by comment and thematic replies.
     */
    private StoreCallback<CommonSuccessBean> replyCallback() {
        return new StoreCallback<CommonSuccessBean>() {
            @Override
            protected void onSuccess(CommonSuccessBean content) {
                view.onReplySuccess();
            }

            @Override
            protected void onFailure(String msg) {
                view.onCommentError(msg);
            }
        };
    }

    @Override
    public void praiseComment(Map<String, Object> params, boolean fromHeader) {
        StoreDetailService.get().praiseComment(params).enqueue(praiseCallback(fromHeader));
    }

    @Override
    public void praiseThematicComment(Map<String, Object> params, boolean fromHeader) {
        StoreDetailService.get().praiseThematicComment(params).enqueue(praiseCallback(fromHeader));
    }

    @Override
    public void commentPraise(Map<String, Object> params, boolean fromHeader) {
        // Sends the same request as praiseComment under the contract's other name.
        praiseComment(params, fromHeader);
    }

    @Override
    public void replyPraise(Map<String, Object> params, boolean fromHeader) {
        StoreDetailService.get().praiseReply(params).enqueue(praiseCallback(fromHeader));
    }

    /** The comment's own praise reports its result; a row's praise only shows a failure. */
    private StoreCallback<CommonSuccessBean> praiseCallback(boolean fromHeader) {
        return new StoreCallback<CommonSuccessBean>() {
            @Override
            protected void onSuccess(CommonSuccessBean content) {
                if (fromHeader) view.onPraiseResult(true);
            }

            @Override
            protected void onFailure(String msg) {
                if (fromHeader) view.onPraiseResult(false);
                // onShowMessage gets the message even when it is empty; no check is made here.
                view.onShowMessage(msg);
            }
        };
    }
}
