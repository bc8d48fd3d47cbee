/*
 * Talks to PostApi for the comment editor: loadImageLimits fetches the GIF check info, and
 * submitPost sends the text. Each answer goes to the AddPostView. The loading indicator shown by
 * submitPost is hidden on both outcomes before the view is told anything else.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.PostApi;
import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.ui.view.AddPostView;

/** Sends the comment written on a post. */
public class AddPostPresenter {
    private final Context context;
    private final AddPostView view;

    public AddPostPresenter(Context context, AddPostView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The GIF check result goes to onGifInfo, and a failure reaches onLoadError, the same method a
     * failed submit uses.
     */
    public void loadImageLimits() {
        PostApi.checkGif(context, new ApiCallback<CheckGifInfo>() {
            @Override
            public void onSuccess(CheckGifInfo data) {
                view.onGifInfo(data);
            }

            @Override
            public void onFailure(String msg) {
                view.onLoadError(msg);
            }
        });
    }

    /** Comments on postId, or saves the comment commentId ("" a new one). */
    public void submitPost(String commentId, String postId, String content) {
        view.showLoading("");
        // Null arguments are sent as "", so a null commentId asks for a new comment exactly as ""
        // does.
        PostApi.addComment(context, commentId == null ? "" : commentId, postId == null ? "" : postId,
                content == null ? "" : content, new ApiCallback<MsgInfo>() {
                    @Override
                    public void onSuccess(MsgInfo data) {
                        view.hideLoading();
                        // The toast and onMsgInfo come for any server answer. Only state 1 also
                        // fires onSubmitSuccess, so a refused comment (for example state 0) shows
                        // its message and skips onSubmitSuccess.
                        view.showToast(data.msg);
                        view.onMsgInfo(data);
                        if (data.state == 1) {
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.hideLoading();
                        view.onLoadError(msg);
                    }
                });
    }
}
