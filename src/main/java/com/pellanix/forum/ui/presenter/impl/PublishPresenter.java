/*
 * Passes three editor requests to PostApi and hands each answer to the PublishView: the image
 * limits, the publish request and a page of the user's own posts. Each method starts one call and
 * reacts only in its callback. The context and view given at construction are the only shared
 * state. publishPost brackets its request with the loading indicator, and text() turns null
 * arguments into "" before they are sent.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.PostApi;
import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.ui.view.PublishView;
import com.torvenix.forum.bean.ClassListInfo;

import java.util.List;

/** Publishes the post written in the editor, with the limits of its pictures. */
public class PublishPresenter {
    private final Context context;
    private final PublishView view;

    public PublishPresenter(Context context, PublishView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The CheckGifInfo goes to the view as received, with no state check; only a failed request
     * goes to showError.
     */
    public void checkImageLimits() {
        PostApi.checkGif(context, new ApiCallback<CheckGifInfo>() {
            @Override
            public void onSuccess(CheckGifInfo data) {
                view.showImageLimits(data);
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }
        });
    }

    /**
     * Publishes the post topicId ("" a new one) in forumId; classId is its kind among the board's
     * postClasses. The server's refusal is shown as it says.
     */
    public void publishPost(String topicId, String forumId, String title, String content, String isGame,
                            String classId, List<ClassListInfo> postClasses) {
        // Both callbacks call hideLoading first, so the indicator closes whether the request
        // succeeds, is refused or fails.
        view.showLoading("");
        // Every string passes through text(), so a null topicId, for example, is sent as "".
        PostApi.publishPost(context, text(topicId), text(forumId), text(title), text(content), text(isGame),
                text(classId), new ApiCallback<MsgInfo>() {
                    @Override
                    public void onSuccess(MsgInfo data) {
                        view.hideLoading();
                        // The server's msg is toasted in both branches, but only state 1 leads on
                        // to onPublishSuccess.
                        if (data.state == 1) {
                            ToastUtils.show(context, data.msg);
                            view.onPublishSuccess();
                        } else {
                            ToastUtils.show(context, data.msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }
                });
    }

    /** The user's newest posts. */
    public void loadTopics(int offset, int count) {
        PostApi.myPosts(context, offset, count, new ApiCallback<TopicListInfo>() {
            @Override
            public void onSuccess(TopicListInfo data) {
                // The list is passed only when state is "1" and data holds at least one item; a
                // refusal, a null or empty list and a failed request all reach showTopicList as
                // null.
                view.showTopicList("1".equals(data.state) && data.data != null && !data.data.isEmpty() ? data : null);
            }

            @Override
            public void onFailure(String msg) {
                view.showTopicList(null);
            }
        });
    }

    /**
     * Maps null to "" and returns any other value unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
