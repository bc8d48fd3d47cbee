/*
 * Turns each favorites request into view calls. Each load reads page_start to decide whether the
 * answer replaces the list or extends it. It then maps a failure, an empty page and a full page to
 * the matching view method. Requests go through the model and the view's AutoDispose converter, so
 * results stop reaching the view once its lifecycle scope ends. The two watch reports share one
 * request whose outcome is ignored.
 */
package com.torvenix.forum.user.favorite.a;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.user.favorite.bean.FavoriteBean;

import java.util.List;
import java.util.Map;

/**
 * Loads what a user liked a page at a time (the first page at page_start 0) and reports the watch
 * time of its videos.
 */
public class FavoritePresenter implements FavoriteContract.Presenter {

    private final FavoriteContract.View view;
    private final FavoriteModel model;

    public FavoritePresenter(FavoriteContract.View view, FavoriteModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadFavorites(Map<String, String> params) {
        // Only page_start "0" counts as a refresh, and a missing key gives null, so it is treated
        // as a later page. For example, page_start "20" with an empty list calls showLoadMoreEnd,
        // not showEmpty.
        boolean refresh = "0".equals(params.get("page_start"));
        model.favorites(params).as(view.<FindResult<List<FavoriteBean>>>bindAutoDispose())
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        failed(refresh);
                    } else if (result.getData() == null || result.getData().isEmpty()) {
                        if (refresh) {
                            view.showEmpty();
                        } else {
                            view.showLoadMoreEnd();
                        }
                    } else {
                        view.showFavorites(refresh, result.getData());
                    }
                }, error -> failed(refresh));
    }

    private void failed(boolean refresh) {
        if (refresh) {
            view.showError();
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
        model.reportWatched(params).as(view.<FindResult<Object>>bindAutoDispose())
                .subscribe(result -> { }, error -> { });
    }
}
