/*
 * Runs user searches and follow requests through the model, with each subscription bound to the
 * view's AutoDispose converter. Search outcomes go to the first-page or load-more methods of the
 * view depending on page_start. Follow outcomes go back with the row position they were made for.
 */
package com.torvenix.forum.find.search.mvp.presenter;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.find.search.bean.SearchUserBean;
import com.torvenix.forum.find.search.mvp.contract.SearchUserContract;
import com.torvenix.forum.find.search.mvp.model.SearchUserModel;
import com.torvenix.gamevideo.bean.GVDataObject;

import java.util.List;
import java.util.Map;

/** Searches users a page at a time (page_start is a page number, the first 1) and follows them. */
public class SearchUserPresenter implements SearchUserContract.Presenter {

    private final SearchUserContract.View2 view;
    private final SearchUserModel model;

    public SearchUserPresenter(SearchUserContract.View2 view, SearchUserModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void searchUsers(Map<String, String> params) {
        // Here the first page is page_start "1", unlike the post and video presenters, which use
        // "0". With this presenter, "0" or a missing key is treated as a later page.
        boolean refresh = "1".equals(params.get("page_start"));
        model.searchUsers(params).as(view.<FindResult<List<SearchUserBean>>>bindAutoDispose())
                .subscribe(result -> {
                    // An unsuccessful response carries the server's message, while a thrown error
                    // carries null.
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
     * The same failure is a full error on the first page but a load-more error afterwards.
     */
    private void failed(boolean refresh, String message) {
        if (refresh) {
            view.showError(message);
        } else {
            view.showLoadMoreError();
        }
    }

    @Override
    public void follow(Map<String, String> params, int position) {
        // The position passes straight through, so the view can update the row it started from. A
        // failed request answers with null instead of a result.
        model.follow(params).as(view.<GVDataObject<String>>bindAutoDispose())
                .subscribe(result -> view.onFollowResult(result, position), error -> view.onFollowResult(null, position));
    }
}
