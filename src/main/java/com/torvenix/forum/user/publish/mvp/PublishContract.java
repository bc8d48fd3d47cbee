package com.torvenix.forum.user.publish.mvp;

import com.torvenix.forum.user.publish.bean.PublishBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface PublishContract {

    interface View {

        void setPresenter(Object presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed. */
        void showLoadError();

        /** The first page is empty. */
        void showEmpty();

        /** canLoadMore: the first page, which replaces the rows; else a later page to append. */
        void showData(boolean canLoadMore, List<PublishBean> list);

        /** A later page failed. */
        void onLoadMoreError();

        /** A later page is empty. */
        void onLoadMoreEnd();
    }

    interface Presenter {
        /** A page of what user_id published: list_state "0" all, "1" videos, "2" posts. */
        void loadData(Map<String, String> params);

        /** Reports the seconds of a published video watched. */
        void reportVideoWatch(Map<String, String> params);

        /** Reports the seconds of a published post's video watched. */
        void reportPostWatch(Map<String, String> params);
    }
}
