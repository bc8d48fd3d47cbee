/*
 * Turns each call into one model request. The subscription is bound with the view's AutoDispose
 * converter, and each outcome goes to a single view method. Whether a search is a first page or a
 * later one is decided only from page_start, and that choice picks between the first-page and
 * load-more methods of the view.
 */
package com.torvenix.forum.find.search.mvp.presenter;

import com.torvenix.chongya.e.c.ResultCallback;
import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.search.bean.SearchPostBean;
import com.torvenix.forum.find.search.mvp.contract.SearchPostContract;
import com.torvenix.forum.find.search.mvp.model.SearchPostModel;

import java.util.List;
import java.util.Map;

/**
 * Searches posts a page at a time (the first page at page_start 0), reports videos watched and
 * likes posts.
 */
public class SearchPostPresenter implements SearchPostContract.Presenter {

    private final SearchPostContract.View2 view;
    private final SearchPostModel model;

    public SearchPostPresenter(SearchPostContract.View2 view, SearchPostModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void searchPosts(Map<String, String> params) {
        // Only a page_start of exactly "0" counts as the first page. A missing key (null) or a
        // value like "20" is treated as a later page.
        boolean refresh = "0".equals(params.get("page_start"));
        // The view's converter ties the subscription to the scope it provides, so results arriving
        // after that scope ends do not reach the view.
        model.searchPosts(params).as(view.<FindResult<List<SearchPostBean>>>bindAutoDispose())
                .subscribe(result -> {
                    // A failed response passes the server's message along. A thrown error reaches
                    // the same path with a null message.
                    if (!result.isSuccess()) {
                        failed(refresh, result.getMsg());
                    } else if (result.getData() == null || result.getData().isEmpty()) {
                        if (refresh) {
                            view.showNoData();
                        } else {
                            view.showLoadMoreEnd();
                        }
                    } else {
                        view.showData(refresh, result.getData());
                    }
                }, error -> failed(refresh, null));
    }

    /**
     * The same failure shows a full error on the first page, but only a load-more error once rows
     * are already on screen.
     */
    private void failed(boolean refresh, String message) {
        if (refresh) {
            view.showError(message);
        } else {
            view.showLoadMoreError();
        }
    }

    @Override
    public void reportVideoWatched(Map<String, String> params) {
        // Both consumers are empty; the error consumer stops a failed report from going to
        // RxJava's global error handler.
        model.reportVideoWatched(params).as(view.<FindResult<Object>>bindAutoDispose())
                .subscribe(result -> { }, error -> { });
    }

    @Override
    public void praise(Map<String, String> params, ResultCallback callback) {
        // The callback gets the PraiseBean on success and null on any error, so it must handle
        // null.
        model.praise(params).as(view.<PraiseBean>bindAutoDispose())
                .subscribe(callback::onResult, error -> callback.onResult(null));
    }
}
