package com.torvenix.forum.find.search.mvp.contract;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.forum.find.search.bean.SearchPostBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface SearchPostContract {

    interface View2 {

        void setPresenter(Object presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed, with the server's message (null without one). */
        void showError(String errorMsg);

        void showNoData();

        void showData(boolean isRefresh, List<SearchPostBean> bean);

        void showLoadMoreError();

        void showLoadMoreEnd();
    }

    interface Presenter {

        /** A page of the posts matching query_content (of forum_id, when sent). */
        void searchPosts(Map<String, String> params);

        /** Reports the seconds of a post's video watched. */
        void reportVideoWatched(Map<String, String> params);

        /** Likes (type "1") or unlikes (type "0") the post target_id; the result is a PraiseBean. */
        void praise(Map<String, String> params, ResultCallback callback);
    }
}
