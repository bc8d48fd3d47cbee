/*
 * Drives the dress-up screens through two ForumApi calls: getDressUp to list items and setDressUp
 * to wear them, with answers going to a HeadItemActionListener. Frames and titles share both
 * endpoints and differ only in the type sent and in which view methods hear back. Frame answers
 * use onHeadsLoaded, onHeadSaved and onLoadError; title answers use onTitlesLoaded, onTitleUpdated
 * and showError.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.DressUpBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TitleInfo;
import com.pellanix.forum.ui.view.HeadItemActionListener;
import com.torvenix.pellanix.mvp.ui.interfaces.ResultCallback;

import java.util.ArrayList;

/**
 * The user's dress-up: lists the head frames (type "1") or titles (type "0") owned and not owned,
 * and wears a frame or a set of titles.
 */
public class HeadPresenter {
    private final Context context;
    private final HeadItemActionListener view;

    public HeadPresenter(Context context, HeadItemActionListener view) {
        this.context = context;
        this.view = view;
    }

    public void requestHeadFrames(String type) {
        ForumApi.getDressUp(context, type, new ApiCallback<DressUpBean>() {
            @Override
            public void onSuccess(DressUpBean data) {
                view.onHeadsLoaded(data);
            }

            @Override
            public void onFailure(String msg) {
                view.onLoadError(msg);
            }
        });
    }

    /**
     * Same request as requestHeadFrames; only the view methods that are told differ.
     */
    public void requestTitles(String type) {
        ForumApi.getDressUp(context, type, new ApiCallback<DressUpBean>() {
            @Override
            public void onSuccess(DressUpBean data) {
                view.onTitlesLoaded(data);
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }
        });
    }

    /** Wears the frame, or takes it off when url is null. */
    public void setDressUp(String type, String id, final String url) {
        // The wear flag comes from url: non-null sends "1" and null sends "0". The same url goes
        // back to onHeadSaved with the answer.
        ForumApi.setDressUp(context, type, id, url != null ? "1" : "0", new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                view.onHeadSaved(data, url);
            }

            @Override
            public void onFailure(String msg) {
                view.onLoadError(msg);
            }
        });
    }

    /** Wears the chosen titles (the tapped one is id). */
    public void updateDressUp(String type, String id, final ArrayList<TitleInfo> titles, final ResultCallback callback) {
        // Joins the title ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9", a
        // single title gives "3", and an empty list sends "".
        StringBuilder ids = new StringBuilder();
        for (TitleInfo title : titles) {
            ids.append(ids.length() == 0 ? "" : ",").append(title.id);
        }
        ForumApi.setDressUp(context, type, ids.toString(), "1", new ApiCallback<MsgInfo>() {
            @Override
            public void onSuccess(MsgInfo data) {
                // The callback hears first, with the server's state and message, and its other two
                // slots are 0. The view is told afterwards.
                callback.onResult(data.state, 0, data.msg, 0);
                view.onTitleUpdated(data, titles);
            }

            @Override
            public void onFailure(String msg) {
                // A network failure reaches the callback as state 0 with the error message, and
                // then showError.
                callback.onResult(0, 0, msg, 0);
                view.showError(msg);
            }
        });
    }
}
