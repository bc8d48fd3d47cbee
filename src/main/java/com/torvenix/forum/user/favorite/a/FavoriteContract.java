package com.torvenix.forum.user.favorite.a;

import com.torvenix.forum.user.favorite.bean.FavoriteBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface FavoriteContract {

    interface View {

        void setPresenter(Object presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed. */
        void showError();

        /** The first page is empty. */
        void showEmpty();

        void showFavorites(boolean isRefresh, List<FavoriteBean> data);

        /** A later page failed. */
        void showLoadMoreError();

        /** A later page is empty. */
        void showLoadMoreEnd();
    }

    interface Presenter {
        /** A page of what user_id liked: list_state "0" all, "1" videos, "2" posts. */
        void loadFavorites(Map<String, String> params);

        /** Reports the seconds of a liked video watched. */
        void reportVideoWatched(Map<String, String> params);

        /** Reports the seconds of a liked post's video watched. */
        void reportPostVideoWatched(Map<String, String> params);
    }
}
