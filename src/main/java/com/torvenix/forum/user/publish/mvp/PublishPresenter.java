/*
 * Maps each published-list answer to one view method, by outcome and by whether it is the first
 * page. Watch reports go through the same model request. Subscriptions pass through the view's
 * AutoDispose converter, so they end with the view's lifecycle scope.
 */
package com.torvenix.forum.user.publish.mvp;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.user.publish.bean.PublishBean;

import java.util.List;
import java.util.Map;

/**
 * Loads what a user published a page at a time (the first page at page_start 0) and reports the
 * watch time of its videos.
 */
public class PublishPresenter implements PublishContract.Presenter {

    private final PublishContract.View view;
    private final PublishModel model;

    public PublishPresenter(PublishContract.View view, PublishModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadData(Map<String, String> params) {
        // refresh is true only for page_start "0", and a missing key counts as a later page. The
        // same flag is passed as showData's first argument.
        boolean refresh = "0".equals(params.get("page_start"));
        model.published(params).as(view.<FindResult<List<PublishBean>>>bindAutoDispose())
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        failed(refresh);
                    } else if (result.getData() == null || result.getData().isEmpty()) {
                        if (refresh) {
                            view.showEmpty();
                        } else {
                            view.onLoadMoreEnd();
                        }
                    } else {
                        view.showData(refresh, result.getData());
                    }
                }, error -> failed(refresh));
    }

    private void failed(boolean refresh) {
        if (refresh) {
            view.showLoadError();
        } else {
            view.onLoadMoreError();
        }
    }

    @Override
    public void reportVideoWatch(Map<String, String> params) {
        report(params);
    }

    @Override
    public void reportPostWatch(Map<String, String> params) {
        report(params);
    }

    private void report(Map<String, String> params) {
        // Both report kinds send this one request and ignore its reply and any error.
        model.reportWatched(params).as(view.<FindResult<Object>>bindAutoDispose())
                .subscribe(result -> { }, error -> { });
    }
}
