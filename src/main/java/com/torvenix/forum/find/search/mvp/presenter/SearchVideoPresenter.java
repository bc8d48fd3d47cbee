/*
 * Runs video searches, play reports and likes through the model, each bound to the view's
 * AutoDispose converter. Search results go to showSearchResult, showEmpty or showLoadMoreEnd, and
 * failures go to showError or showLoadMoreFailed. The choice between first-page and load-more
 * methods depends only on whether page_start is "0".
 */
package com.torvenix.forum.find.search.mvp.presenter;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.search.bean.SearchVideoBean;
import com.torvenix.forum.find.search.mvp.contract.SearchVideoContract;
import com.torvenix.forum.find.search.mvp.model.SearchVideoModel;

import java.util.List;
import java.util.Map;

/**
 * Searches videos a page at a time (the first page at page_start 0), reports plays and likes
 * videos.
 */
public class SearchVideoPresenter implements SearchVideoContract.Presenter {

    private final SearchVideoContract.View view;
    private final SearchVideoModel model;

    public SearchVideoPresenter(SearchVideoContract.View view, SearchVideoModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void searchVideos(Map<String, String> params) {
        // Only a page_start of exactly "0" counts as the first page. A missing key or "10" means a
        // later page.
        boolean refresh = "0".equals(params.get("page_start"));
        model.searchVideos(params).as(view.<FindResult<List<SearchVideoBean>>>bindAutoDispose())
                .subscribe(result -> {
                    // The server's message goes out on an unsuccessful response, and null goes out
                    // on a thrown error.
                    if (!result.isSuccess()) {
                        failed(refresh, result.getMsg());
                    } else if (result.getData() == null || result.getData().isEmpty()) {
                        if (refresh) {
                            view.showEmpty();
                        } else {
                            view.showLoadMoreEnd();
                        }
                    } else {
                        view.showSearchResult(refresh, result.getData());
                    }
                }, error -> failed(refresh, null));
    }

    /**
     * A failed first page replaces the screen with an error. A failed later page only marks the
     * load-more as failed.
     */
    private void failed(boolean refresh, String message) {
        if (refresh) {
            view.showError(message);
        } else {
            view.showLoadMoreFailed();
        }
    }

    @Override
    public void reportVideoPlay(Map<String, String> params) {
        // Both consumers are empty, and the error consumer stops a failed report from reaching
        // RxJava's global error handler.
        model.reportVideoPlay(params).as(view.<FindResult<Object>>bindAutoDispose())
                .subscribe(result -> { }, error -> { });
    }

    @Override
    public void praise(Map<String, String> params, ResultCallback callback) {
        // The callback receives the PraiseBean, or null on any error.
        model.praise(params).as(view.<PraiseBean>bindAutoDispose())
                .subscribe(callback::onResult, error -> callback.onResult(null));
    }
}
