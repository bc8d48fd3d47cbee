package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.SearchUserBean;

/** The user tab of the forum search. */
public interface ISearchUserView {
    void onMessage(String message);

    void onFinish();

    void showError(String error);

    void showUsers(SearchUserBean searchUserBean);

    /** 1001: nothing found; 1002: the server refused the search. */
    void onLoadStateChanged(int state);
}
