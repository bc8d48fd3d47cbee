/*
 * Runs a post search through PostApi and turns each answer into either a page of topics or a
 * load-state code; STATE_EMPTY and STATE_FAILED are the codes passed to onLoadStateChanged.
 * release() sets view to null, and both callbacks return early when it is null, so answers that
 * arrive late are dropped.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.PostApi;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.view.ISearchTopicView;

/** Searches the forum's posts by words, a page at a time. */
public class SearchTopicPresenter {
    public static final int STATE_EMPTY = 1001;
    public static final int STATE_FAILED = 1002;

    private Context context;
    private ISearchTopicView view;

    public SearchTopicPresenter(Context context, ISearchTopicView view) {
        this.context = context;
        this.view = view;
    }

    public void search(String key, int offset, int count, String type) {
        PostApi.searchPosts(context, key, offset, count, type, new ApiCallback<TopicListInfo>() {
            @Override
            public void onSuccess(TopicListInfo data) {
                if (view == null) {
                    return;
                }
                // Every answer that arrives calls onFinish before its outcome, but a failed
                // request calls only showError, without onFinish.
                view.onFinish();
                if (!"1".equals(data.state) || data.data == null) {
                    view.onLoadStateChanged(STATE_FAILED);
                } else if (offset == 0 && data.data.isEmpty()) {
                    view.onLoadStateChanged(STATE_EMPTY);
                } else {
                    view.showTopics(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        });
    }

    public void release() {
        view = null;
    }
}
