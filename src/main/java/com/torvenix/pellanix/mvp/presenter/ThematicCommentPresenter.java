/*
 * Loads a topic's comment list and sends comment praises, both through StoreCallback. Comments
 * reach the view as the list, or as null when the request failed. Praising has no view callback,
 * so its outcome is ignored on both branches.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.data.comment.CommentListInfo;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.http.StoreTopicService;
import com.torvenix.pellanix.mvp.contract.ThematicCommentContract;

import java.util.List;
import java.util.Map;

public class ThematicCommentPresenter implements ThematicCommentContract.Presenter {

    private final ThematicCommentContract.View view;

    public ThematicCommentPresenter(ThematicCommentContract.View view) {
        this.view = view;
    }

    @Override
    public void loadComments(Map<String, Object> params) {
        StoreTopicService.get().comments(params).enqueue(new StoreCallback<List<CommentListInfo>>() {
            @Override
            protected void onSuccess(List<CommentListInfo> content) {
                view.showComments(content);
            }

            @Override
            protected void onFailure(String msg) {
                // null, not an empty list, marks the failure, so an empty list from the server
                // stays distinct from an error.
                view.showComments(null);
            }
        });
    }

    @Override
    public void praiseComment(Map<String, Object> params) {
        // Fire-and-forget: neither the reply nor a failure message is used, so any change on
        // screen is left to the caller.
        StoreDetailService.get().praiseThematicComment(params).enqueue(new StoreCallback<CommonSuccessBean>() {
            @Override
            protected void onSuccess(CommonSuccessBean content) {
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }
}
