/*
 * Fetches one board's details through ForumApi.getBoardInfos and reports them to a ForumTopicView.
 * After detachView drops the view, late answers are ignored.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.BoardInfosBean;
import com.pellanix.forum.ui.view.ForumTopicView;

/** Loads a board's details; answers nothing once its view is gone. */
public class BoardInfosPresenter {
    private final Context context;
    private ForumTopicView view;

    public BoardInfosPresenter(Context context, ForumTopicView view) {
        this.context = context;
        this.view = view;
    }

    public void loadBoardInfos(String forumId) {
        // Once detached, nothing is requested and no loading indicator is shown.
        if (view == null) {
            return;
        }
        view.showLoading("");
        ForumApi.getBoardInfos(context, forumId, new ApiCallback<BoardInfosBean>() {
            @Override
            public void onSuccess(BoardInfosBean data) {
                if (view == null) {
                    return;
                }
                // Success needs the state string "1" and a data body. Anything else shows the
                // server's message through showLoadFailed, while network failures go to
                // showFailure.
                if ("1".equals(data.state) && data.data != null) {
                    view.showBoardInfo(data);
                } else {
                    view.showLoadFailed(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.showFailure(msg);
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
