/*
 * Backs the board chooser: loadBoards fills it from ForumApi.getChooseBoards, and movePost sends a
 * post to the picked board. Both report to a BoradView that is held for the presenter's life, with
 * no detach step and no null check.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.ChooseBorads;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.view.BoradView;

/** Loads the boards to choose from and moves a post to the chosen one. */
public class BoradPresenter {
    private final Context context;
    private final BoradView view;

    public BoradPresenter(Context context, BoradView view) {
        this.context = context;
        this.view = view;
    }

    public void loadBoards() {
        ForumApi.getChooseBoards(context, new ApiCallback<ChooseBorads>() {
            @Override
            public void onSuccess(ChooseBorads data) {
                // A state other than "1" is shown through showNetworkError with the server's
                // message, the same path a real network failure takes.
                if (!"1".equals(data.state)) {
                    view.showNetworkError(data.msg);
                } else if (data.data == null || data.data.isEmpty()) {
                    // Only the empty case calls hideLoading; the error and list paths do not.
                    view.hideLoading();
                    view.showEmpty();
                } else {
                    view.showBoards(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.showNetworkError(msg);
            }
        });
    }

    public void movePost(String postId, String forumId, String isGame) {
        ForumApi.movePost(context, postId, forumId, isGame, new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                // Any server answer, whatever its state, goes to finishWithMessage. Only a network
                // failure goes to showNetworkError.
                view.finishWithMessage(data);
            }

            @Override
            public void onFailure(String msg) {
                view.showNetworkError(msg);
            }
        });
    }
}
