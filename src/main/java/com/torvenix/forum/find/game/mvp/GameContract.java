package com.torvenix.forum.find.game.mvp;

import com.torvenix.forum.find.game.bean.GameBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface GameContract {

    interface View2 {

        void setPresenter(Presenter presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed. */
        void showLoadFailure();

        /** The first page is empty. */
        void showNoData();

        /** isRefresh: the first page, which replaces the rows; else a later page to append. */
        void showGameList(boolean isRefresh, List<GameBean> data);

        /** A later page failed. */
        void showLoadMoreFail();

        /** A later page is empty. */
        void showLoadMoreEnd();
    }

    interface Presenter {
        /** A page of the game tab's videos and posts: list_state "0" all, "1" videos, "2" posts. */
        void getGameList(Map<String, String> params);

        /** Reports the seconds of a video watched. */
        void reportVideoWatchTime(Map<String, String> params);

        /** Reports the seconds of a post's video watched. */
        void reportPostVideoWatchTime(Map<String, String> params);
    }
}
