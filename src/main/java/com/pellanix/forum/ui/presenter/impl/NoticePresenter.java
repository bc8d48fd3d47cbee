/*
 * Serves a RecommendView. Two entry points fetch the user's forum permissions through the
 * FindRetrofit service, and loadNotices fetches the notices shown above the recommended posts. The
 * two permission methods run the same request and differ only in which view method receives the
 * result, which permission takes as a Consumer.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.bean.forum.UserPermissionInfo;
import com.pellanix.forum.ui.view.RecommendView;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.utils.CommonParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** Loads the signed-in user's forum permissions for a RecommendView. */
public class NoticePresenter {

    private final Context context;
    private final RecommendView view;

    public NoticePresenter(Context context, RecommendView view) {
        this.context = context;
        this.view = view;
    }

    public void loadPermission() {
        // The result goes to onPermissionLoaded; getUserPermission sends the same result to
        // handlePermissionInfo.
        permission(view::onPermissionLoaded);
    }

    public void getUserPermission() {
        permission(view::handlePermissionInfo);
    }

    /** The notices above the recommended posts: showNotices, or clearNotices when there are none. */
    public void loadNotices() {
        com.pellanix.forum.http.api.forum.ForumApi.getRecommendNotices(context,
                new com.pellanix.forum.http.api.ApiCallback<com.pellanix.forum.http.bean.forum.RecommendNotices>() {
                    @Override
                    public void onSuccess(com.pellanix.forum.http.bean.forum.RecommendNotices data) {
                        // Notices are shown only for state "1" with a non-empty list. Any other
                        // answer, and any network failure, calls clearNotices.
                        if ("1".equals(data.state) && data.data != null && !data.data.isEmpty()) {
                            view.showNotices(data);
                        } else {
                            view.clearNotices();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.clearNotices();
                    }
                });
    }

    private void permission(Consumer<UserPermissionInfo> answer) {
        // The request runs on the io scheduler, and its result is delivered on the main thread,
        // where the view can be updated. A response is converted with UserPermissionInfo.of, while
        // an error hands the consumer null, so both view methods must accept null.
        FindRetrofit.getService().permission(CommonParams.getCommonParams(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> answer.accept(UserPermissionInfo.of(bean)), error -> answer.accept(null));
    }
}
