/*
 * Requests a topic's details and its comment score through StoreTopicService. Details always
 * answer the view, with null on failure, while the score answers only on success.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.data.appdetails.ThematicDetailsInfo;
import com.torvenix.pellanix.data.comment.CommentScore;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreTopicService;
import com.torvenix.pellanix.mvp.contract.ThematicDetailsContract;

import java.util.Map;

public class ThematicDetailsPresenter implements ThematicDetailsContract.Presenter {

    private final ThematicDetailsContract.View2 view;

    public ThematicDetailsPresenter(ThematicDetailsContract.View2 view) {
        this.view = view;
    }

    @Override
    public void requestDetails(Map<String, Object> params) {
        StoreTopicService.get().details(params).enqueue(new StoreCallback<ThematicDetailsInfo>() {
            @Override
            protected void onSuccess(ThematicDetailsInfo content) {
                view.showDetails(content);
            }

            @Override
            protected void onFailure(String msg) {
                // null stands for the failed load; the failure message is not passed on.
                view.showDetails(null);
            }
        });
    }

    @Override
    public void requestCommentScore(Map<String, Object> params) {
        StoreTopicService.get().commentScore(params).enqueue(new StoreCallback<CommentScore>() {
            @Override
            protected void onSuccess(CommentScore content) {
                view.showCommentScore(content);
            }

            // A failed score request calls nothing, so the view keeps whatever score it showed
            // before, or none.
            @Override
            protected void onFailure(String msg) {
            }
        });
    }
}
