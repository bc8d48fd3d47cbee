package com.torvenix.forum.find.resources.mvp;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.forum.find.resources.bean.ResourcesBean;
import com.torvenix.forum.find.resources.bean.ResourcesBulletinBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;
import java.util.Map;

public interface ResourcesContract {

    interface View {

        void setPresenter(Object presenter);

        <T> AutoDisposeConverter<T> bindAutoDispose();

        void showLoading();

        /** The first page failed. */
        void showError();

        /** The first page is empty. */
        void showNoData();

        /** reload: the first page, which replaces the rows; else a later page to append. */
        void showPosts(boolean reload, List<ResourcesBean.SelectedPostListBean> posts);

        void showBulletins(List<ResourcesBulletinBean> bulletins);

        /** A later page failed. */
        void showLoadMoreFailed();

        /** A later page is empty. */
        void showLoadMoreEnd();
    }

    interface Presenter {
        /** A page of the selected posts, from page_start. */
        void getPostList(Map<String, String> params);

        /** The bulletins shown above the posts. */
        void getBulletins(Map<String, String> params);

        /** Reports the seconds of a post's video watched. */
        void reportVideoWatched(Map<String, String> params);

        /** Likes (type "1") or unlikes (type "0") the post target_id; the result is a PraiseBean. */
        void praise(Map<String, String> params, ResultCallback callback);
    }
}
