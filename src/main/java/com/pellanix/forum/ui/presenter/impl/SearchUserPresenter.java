/*
 * Runs a user search through ForumApi and turns each answer into either a page of users or a
 * load-state code (STATE_EMPTY, STATE_FAILED). release() sets view to null, and both callbacks
 * return early when it is null, so answers that arrive late are dropped.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.SearchUserBean;
import com.pellanix.forum.ui.view.ISearchUserView;

/** Searches the forum's users by name, a page at a time. */
public class SearchUserPresenter {
    public static final int STATE_EMPTY = 1001;
    public static final int STATE_FAILED = 1002;

    private Context context;
    private ISearchUserView view;

    public SearchUserPresenter(Context context, ISearchUserView view) {
        this.context = context;
        this.view = view;
    }

    public void search(String key, int offset, int count) {
        ForumApi.searchUsers(context, key, offset, count, new ApiCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean data) {
                if (view == null) {
                    return;
                }
                // Every answer that arrives calls onFinish before its outcome; a failed request
                // calls only showError.
                view.onFinish();
                // Unlike the post search, state is compared as the int 1.
                if (data.state != 1 || data.data == null) {
                    view.onLoadStateChanged(STATE_FAILED);
                } else if (offset == 0 && (data.data.list_moderator == null || data.data.list_moderator.isEmpty())) {
                    view.onLoadStateChanged(STATE_EMPTY);
                } else {
                    view.showUsers(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        });
    }

    public void release() {
        view = null;
    }
}
