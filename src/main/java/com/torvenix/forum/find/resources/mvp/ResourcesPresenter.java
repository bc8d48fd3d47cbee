/*
 * Handles four requests, each bound to the view's AutoDispose scope. The post list follows the
 * same first-page or later-page split as the other tabs, but its rows sit one level down, inside
 * the data object. Bulletins are shown only on a successful reply with data, and nothing is shown
 * otherwise. Watch reports ignore their outcome. A like hands its bean, or null on error, to the
 * caller's callback.
 */
package com.torvenix.forum.find.resources.mvp;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.resources.bean.ResourcesBean;
import com.torvenix.forum.find.resources.bean.ResourcesBulletinBean;

import java.util.List;
import java.util.Map;

/**
 * Loads the selected posts a page at a time (the first page at page_start 0) and the bulletins,
 * reports videos watched and likes posts.
 */
public class ResourcesPresenter implements ResourcesContract.Presenter {

    private final ResourcesContract.View view;
    private final ResourcesModel model;

    public ResourcesPresenter(ResourcesContract.View view, ResourcesModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getPostList(Map<String, String> params) {
        // Only page_start "0" is a refresh; any other value, or no value, counts as a later page.
        boolean refresh = "0".equals(params.get("page_start"));
        model.posts(params).as(view.<FindResult<ResourcesBean>>bindAutoDispose())
                .subscribe(result -> {
                    // The rows are read before the success check. Null data yields null posts,
                    // which reach the empty branch only when the reply is successful.
                    List<ResourcesBean.SelectedPostListBean> posts =
                            result.getData() == null ? null : result.getData().getSelected_post_list();
                    if (!result.isSuccess()) {
                        failed(refresh);
                    } else if (posts == null || posts.isEmpty()) {
                        if (refresh) {
                            view.showNoData();
                        } else {
                            view.showLoadMoreEnd();
                        }
                    } else {
                        view.showPosts(refresh, posts);
                    }
                }, error -> failed(refresh));
    }

    private void failed(boolean refresh) {
        if (refresh) {
            view.showError();
        } else {
            view.showLoadMoreFailed();
        }
    }

    @Override
    public void getBulletins(Map<String, String> params) {
        model.bulletins(params).as(view.<FindResult<List<ResourcesBulletinBean>>>bindAutoDispose())
                .subscribe(result -> {
                    // A failed reply, a data-less reply or an error leaves the view untouched, so
                    // no empty or error state is shown for bulletins.
                    if (result.isSuccess() && result.getData() != null) {
                        view.showBulletins(result.getData());
                    }
                }, error -> { });
    }

    @Override
    public void reportVideoWatched(Map<String, String> params) {
        model.reportVideoWatched(params).as(view.<FindResult<Object>>bindAutoDispose())
                .subscribe(result -> { }, error -> { });
    }

    @Override
    public void praise(Map<String, String> params, ResultCallback callback) {
        // A network error reaches the callback as null, so the callback must handle a null
        // PraiseBean. A reply is passed on as it came.
        model.praise(params).as(view.<PraiseBean>bindAutoDispose())
                .subscribe(callback::onResult, error -> callback.onResult(null));
    }
}
