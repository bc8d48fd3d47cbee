/*
 * Fetches pages of recommended posts through ForumApi and sorts each answer into one of three view
 * calls: failed, empty or a list. view is the only mutable field: release() sets it to null, and
 * both callbacks check it first, so an answer that arrives after release is dropped.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.RecommendPostList;
import com.pellanix.forum.ui.view.RecommendView;

/** Loads pages of the recommended posts; answers nothing once released. */
public class RecommendPostPresenter {
    private final Context context;
    private RecommendView view;

    public RecommendPostPresenter(Context context, RecommendView view) {
        this.context = context;
        this.view = view;
    }

    public void loadFirstPage() {
        // The first page is offset 0 with 10 posts.
        loadPage(0, 10);
    }

    public void loadPage(int offset, int count) {
        ForumApi.getRecommendPosts(context, offset, count, new ApiCallback<RecommendPostList>() {
            @Override
            public void onSuccess(RecommendPostList data) {
                if (view == null) {
                    return;
                }
                // The state is checked first, so a state other than "1" is a failure even if posts
                // came back; a state of "1" with a missing or empty selected_post_list counts as
                // empty and passes the server's msg.
                if (!"1".equals(data.state)) {
                    view.onPostListFailed();
                } else if (data.data == null || data.data.selected_post_list == null
                        || data.data.selected_post_list.isEmpty()) {
                    view.onPostListEmpty(data.msg);
                } else {
                    view.showPostList(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.onPostListFailed();
                }
            }
        });
    }

    public void release() {
        view = null;
    }
}
