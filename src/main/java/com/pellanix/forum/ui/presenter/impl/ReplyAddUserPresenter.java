/*
 * Sends the two mention-list requests, the followed users and the user search, and routes both
 * answers through one callback class, Answer. Each request works out from params' "page_start"
 * whether it is a first page. Answer uses that flag to choose between full-list states (showEmpty,
 * showError) and load-more states (onLoadMoreEnd, onLoadMoreFailed).
 */
package com.pellanix.forum.ui.presenter.impl;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.ReplyAddUserBean;
import com.pellanix.forum.http.bean.forum.ReplyAddUsers;
import com.pellanix.forum.ui.view.ReplyAddUserView;

import java.util.Map;

/**
 * Loads the users to mention: the followed users (paged by row offset, first page "0") and a
 * search (paged by page number, first page "1").
 */
public class ReplyAddUserPresenter {

    private final ReplyAddUserView view;

    public ReplyAddUserPresenter(ReplyAddUserView view) {
        this.view = view;
    }

    public void requestUserList(Map<String, String> params) {
        // Only a page_start of exactly "0" counts as a first page; a missing key gives null and is
        // treated as load-more.
        boolean refresh = "0".equals(params.get("page_start"));
        ForumApi.getAtUsers(params, new Answer(refresh, false));
    }

    public void requestSearch(Map<String, String> params) {
        // Here the first page is "1", so a page_start of "0" would be treated as load-more.
        boolean refresh = "1".equals(params.get("page_start"));
        ForumApi.searchAtUsers(params, new Answer(refresh, true));
    }

    private class Answer implements ApiCallback<ReplyAddUsers> {
        private final boolean refresh;
        private final boolean search;

        Answer(boolean refresh, boolean search) {
            this.refresh = refresh;
            this.search = search;
        }

        @Override
        public void onSuccess(ReplyAddUsers users) {
            // A state other than 1 goes through onFailure, so a refused first page shows the
            // server's msg through showError, and a refused later page calls onLoadMoreFailed.
            if (users.state != 1) {
                onFailure(users.msg);
            } else if (users.data == null || users.data.isEmpty()) {
                if (refresh) {
                    view.showEmpty();
                } else {
                    view.onLoadMoreEnd();
                }
            } else if (search) {
                // Every user in a search result is marked with setSearch(true) before the list
                // goes out; followed users are passed unmarked.
                for (ReplyAddUserBean user : users.data) {
                    user.setSearch(true);
                }
                view.onSearchResult(refresh, users.data);
            } else {
                view.onUserListResult(refresh, users.data);
            }
        }

        @Override
        public void onFailure(String msg) {
            if (refresh) {
                view.showError(msg);
            } else {
                view.onLoadMoreFailed();
            }
        }
    }
}
