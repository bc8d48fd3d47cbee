/*
 * Calls the view with each result of a model request, or with null on error, so the view tells
 * failure by the null.
 */
package com.torvenix.forum.find.ui.mvp;

import com.torvenix.forum.bean.TabIndexData;
import com.torvenix.forum.find.ui.baen.ForumPermissionBean;

import java.util.Map;

/** Loads the find tab's pages and the user's forum permissions; a failure hands on null. */
public class FindPresenter implements FindContract.Presenter {

    private final FindContract.View view;
    private final FindModel model;

    public FindPresenter(FindContract.View view, FindModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadTabIndex() {
        // as(bindAutoDispose()) ties the subscription to the scope the view supplies, and disposes
        // of it when that scope ends.
        model.tabIndex().as(view.<TabIndexData>bindAutoDispose())
                .subscribe(view::onTabIndexLoaded, error -> view.onTabIndexLoaded(null));
    }

    @Override
    public void loadPermission(Map<String, String> params) {
        model.permission(params).as(view.<ForumPermissionBean>bindAutoDispose())
                .subscribe(view::onPermissionLoaded, error -> view.onPermissionLoaded(null));
    }
}
