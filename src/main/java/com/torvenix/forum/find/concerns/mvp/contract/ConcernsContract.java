package com.torvenix.forum.find.concerns.mvp.contract;

import com.torvenix.forum.find.concerns.bean.ConcernsBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface ConcernsContract {

    interface ConcernsView {

        void setPresenter(Object presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed. */
        void showLoadError();

        /** The first page is empty. */
        void showEmpty();

        /** isLoaded: the first page, which replaces the rows; else a later page to append. */
        void showConcerns(boolean isLoaded, List<ConcernsBean> data);

        /** A later page failed. */
        void showLoadMoreError();

        /** A later page is empty. */
        void showLoadMoreEnd();
    }

    interface ConcernsPresenter {
        /** A page of the videos and posts of the users the signed-in user follows. */
        void getConcernsList(Map<String, String> params);

        /** Reports the seconds of a video watched. */
        void reportVideoWatched(Map<String, String> params);

        /** Reports the seconds of a post's video watched. */
        void reportPostVideoWatched(Map<String, String> params);
    }
}
