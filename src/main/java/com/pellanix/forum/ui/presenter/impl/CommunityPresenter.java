/*
 * Fetches the community tab's boards from ForumApi.getCommunityBoards and tells a CommunityView
 * which of three outcomes came back.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.BoradBean;
import com.pellanix.forum.ui.view.CommunityView;

/** Loads the community tab's boards. */
public class CommunityPresenter {
    private final Context context;
    private final CommunityView view;

    public CommunityPresenter(Context context, CommunityView view) {
        this.context = context;
        this.view = view;
    }

    public void loadBoards() {
        ForumApi.getCommunityBoards(context, new ApiCallback<BoradBean>() {
            @Override
            public void onSuccess(BoradBean data) {
                // A state other than "1" shows the server's message as a load error. A "1" answer
                // with a null or empty show_modelData_list shows the empty state. Only a non-empty
                // list reaches onBoardLoaded.
                if (!"1".equals(data.state)) {
                    view.onLoadError(data.msg);
                } else if (data.show_modelData_list == null || data.show_modelData_list.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.onBoardLoaded(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onLoadError(msg);
            }
        });
    }
}
