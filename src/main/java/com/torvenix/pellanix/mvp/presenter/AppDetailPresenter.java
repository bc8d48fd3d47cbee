/*
 * Requests one page of a data set's apps through StoreTopicService and routes the outcome to the
 * view according to whether it is the first page. The first page drives the empty, network and
 * error states. Later pages only add items, end loading more or fail loading more.
 */
package com.torvenix.pellanix.mvp.presenter;

import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.http.StoreCallback;
import com.torvenix.pellanix.http.StoreTopicService;
import com.torvenix.pellanix.mvp.contract.AppDetailContract;

import java.util.List;
import java.util.Map;

/** Pages of a data set's apps; a short page ends the list. */
public class AppDetailPresenter implements AppDetailContract.Presenter {

    private final AppDetailContract.View2 view;

    public AppDetailPresenter(AppDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadAppList(Map<String, Object> params) {
        // Only an Integer 1 counts as the first page; a String "1" does not, unlike the comment
        // presenters that compare String.valueOf.
        boolean first = Integer.valueOf(1).equals(params.get("pageNum"));
        // Falls back to 10 when pageSize is absent or not an Integer; the short-page test below
        // compares against this value.
        int pageSize = params.get("pageSize") instanceof Integer ? (Integer) params.get("pageSize") : 10;
        StoreTopicService.get().apps(params).enqueue(new StoreCallback<List<AppInfoEntity>>() {
            @Override
            protected void onSuccess(List<AppInfoEntity> content) {
                if (first && (content == null || content.isEmpty())) {
                    view.showNoData();
                    return;
                }
                if (content == null) {
                    view.onLoadMoreEnd();
                    return;
                }
                view.showAppList(first, content);
                // Example: with pageSize 10, a page of 7 items is shown and then loading more
                // ends. A full page of 10 leaves it open, so the next request may come back empty
                // and end it then.
                if (content.size() < pageSize) {
                    view.onLoadMoreEnd();
                }
            }

            @Override
            protected void onFailure(String msg) {
                // A failure on a later page never shows a full-screen error.
                if (!first) {
                    view.onLoadMoreFailed();
                } else if (!BmNetWorkUtils.isNetworkAvailable()) {
                    view.showNetworkError();
                } else {
                    view.showError(msg);
                }
            }
        });
    }
}
