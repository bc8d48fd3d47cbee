package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.ReplyAddUserBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

/** The screen choosing users to mention: the followed users' list and a search, a page at a time. */
public interface ReplyAddUserView {
    void showLoading();

    void showError(String msg);

    void showEmpty();

    void onSearchResult(boolean isRefresh, List<ReplyAddUserBean> data);

    void onUserListResult(boolean isRefresh, List<ReplyAddUserBean> data);

    void onLoadMoreFailed();

    void onLoadMoreEnd();

    <T> AutoDisposeConverter<T> bindLifecycle();
}
