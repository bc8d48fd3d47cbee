/*
 * Loads an app's comment pages and score from the CommentApi declared here through StoreRetrofit,
 * and sends praises through StoreDetailService. StoreCallback splits every answer into content or
 * a failure message. The constructor registers the presenter with the view, so the view holds it
 * from construction on. Praise results never reach the view: success is ignored, and only a
 * non-empty failure message is toasted with the stored context.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.data.comment.CommentScore;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.CommentContract;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * An app's comment tab: pages of its comments (page 1 refreshes; a later empty page ends the
 * list), its score summary, and praising comments and replies.
 */
public class CommentPresenterImpl implements CommentContract.CommentPresenter {

    /**
     * Endpoints used only by this presenter; each returns the status-wrapped DataObject that
     * StoreCallback unwraps.
     */
    interface CommentApi {
        @GET("api/comment/list")
        Call<DataObject<List<CommentListInfo>>> commentList(@QueryMap Map<String, Object> params);

        @GET("api/comment/score")
        Call<DataObject<CommentScore>> commentScore(@QueryMap Map<String, Object> params);
    }

    private final Context context;
    private final CommentContract.CommentView view;

    public CommentPresenterImpl(Context context, CommentContract.CommentView view) {
        this.context = context;
        this.view = view;
        // Hands this presenter to the view inside the constructor, so callers need not call
        // setPresenter themselves.
        view.setPresenter(this);
    }

    private static CommentApi api() {
        return StoreRetrofit.api(CommentApi.class);
    }

    @Override
    public void getCommentList(Map<String, Object> params) {
        // Both Integer 1 and String "1" mark a refresh, since String.valueOf turns either into
        // "1".
        boolean isRefresh = "1".equals(String.valueOf(params.get("pageNum")));
        api().commentList(params).enqueue(new StoreCallback<List<CommentListInfo>>() {
            @Override
            protected void onSuccess(List<CommentListInfo> content) {
                // An empty first page shows the no-data view here, and an empty later page ends
                // loading more.
                if (content == null || content.isEmpty()) {
                    if (isRefresh) {
                        view.showNoDataView();
                    } else {
                        view.onLoadMoreEnd();
                    }
                } else {
                    view.showCommentList(isRefresh, content);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // A later page's failure only marks load-more failed. Page 1 splits on whether a
                // message came back, an empty one meaning the network error view.
                if (!isRefresh) {
                    view.onLoadMoreFail();
                } else if (TextUtils.isEmpty(msg)) {
                    view.showNetworkErrorView();
                } else {
                    view.showLoadFailureView(msg);
                }
            }
        });
    }

    @Override
    public void getCommentScore(Map<String, Object> params) {
        api().commentScore(params).enqueue(new StoreCallback<CommentScore>() {
            @Override
            protected void onSuccess(CommentScore content) {
                view.showCommentScore(content);
            }

            @Override
            protected void onFailure(String msg) {
                // On failure the score is cleared with null rather than left as it was.
                view.showCommentScore(null);
            }
        });
    }

    @Override
    public void commentPraise(Map<String, Object> params, boolean fromHeader) {
        // fromHeader is accepted for the contract but does not change the handling.
        StoreDetailService.get().praiseComment(params).enqueue(praiseCallback());
    }

    @Override
    public void replyPraise(Map<String, Object> params, boolean fromHeader) {
        StoreDetailService.get().praiseReply(params).enqueue(praiseCallback());
    }

    /** A refused praise shows its message. */
    private StoreCallback<CommonSuccessBean> praiseCallback() {
        return new StoreCallback<CommonSuccessBean>() {
            @Override
            protected void onSuccess(CommonSuccessBean content) {
            }

            @Override
            protected void onFailure(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(context, msg);
                }
            }
        };
    }
}
