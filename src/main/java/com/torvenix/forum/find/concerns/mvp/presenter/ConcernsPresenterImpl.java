/*
 * Turns each page reply into one view callback. The subscriber checks the success flag first, then
 * whether the data is null or empty, and only then shows rows. Every failure goes through one
 * helper, which picks the first-page or later-page message. Both report methods share a single
 * fire-and-forget request whose result and error are ignored. Every subscription is bound to the
 * view's AutoDispose scope, so replies that arrive after that scope ends are not delivered.
 */
package com.torvenix.forum.find.concerns.mvp.presenter;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.find.concerns.bean.ConcernsBean;
import com.torvenix.forum.find.concerns.mvp.contract.ConcernsContract;
import com.torvenix.forum.find.concerns.mvp.model.ConcernsModel;

import java.util.List;
import java.util.Map;

/**
 * Loads the followed users' videos and posts a page at a time (the first page at page_start 0)
 * and reports the watch time of their videos.
 */
public class ConcernsPresenterImpl implements ConcernsContract.ConcernsPresenter {

    private final ConcernsContract.ConcernsView view;
    private final ConcernsModel model;

    public ConcernsPresenterImpl(ConcernsContract.ConcernsView view, ConcernsModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getConcernsList(Map<String, String> params) {
        // Only the exact string "0" counts as the first page. For example, "0" turns an empty
        // reply into the full-page empty state, while "20" or a missing key counts as a later page
        // and ends the load-more instead.
        boolean refresh = "0".equals(params.get("page_start"));
        model.concerns(params).as(view.<FindResult<List<ConcernsBean>>>bindAutoDispose())
                .subscribe(result -> {
                    // An unsuccessful reply and a thrown error (error -> failed) end in the same
                    // callback, so the view cannot tell them apart.
                    if (!result.isSuccess()) {
                        failed(refresh);
                    } else if (result.getData() == null || result.getData().isEmpty()) {
                        if (refresh) {
                            view.showEmpty();
                        } else {
                            view.showLoadMoreEnd();
                        }
                    } else {
                        view.showConcerns(refresh, result.getData());
                    }
                }, error -> failed(refresh));
    }

    private void failed(boolean refresh) {
        if (refresh) {
            view.showLoadError();
        } else {
            view.showLoadMoreError();
        }
    }

    @Override
    public void reportVideoWatched(Map<String, String> params) {
        report(params);
    }

    @Override
    public void reportPostVideoWatched(Map<String, String> params) {
        report(params);
    }

    private void report(Map<String, String> params) {
        // Both subscribers are empty, so a failed report is dropped with no retry and no message.
        model.reportWatched(params).as(view.<FindResult<Object>>bindAutoDispose())
                .subscribe(result -> { }, error -> { });
    }
}
