package com.torvenix.forum.find.search.mvp.contract;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.forum.find.search.bean.SearchVideoBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface SearchVideoContract {

    interface View {

        void setPresenter(Object presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed, with the server's message (null without one). */
        void showError(String message);

        void showEmpty();

        void showSearchResult(boolean isFresh, List<SearchVideoBean> searchResultBeans);

        void showLoadMoreFailed();

        void showLoadMoreEnd();
    }

    interface Presenter {

        /** A page of the videos matching content. */
        void searchVideos(Map<String, String> params);

        /** Reports the seconds of a video played. */
        void reportVideoPlay(Map<String, String> params);

        /** Likes (type "1") or unlikes (type "0") the video target_id; the result is a PraiseBean. */
        void praise(Map<String, String> params, ResultCallback callback);
    }
}
