/*
 * Callbacks for a comment editor: submit success, image limits, loading, toasts, server answers,
 * load errors and a list of topics.
 */
package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;

/** The comment editor of a post. */
public interface AddPostView {
    void onSubmitSuccess();

    void onGifInfo(CheckGifInfo info);

    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg);

    void onMsgInfo(MsgInfo msgInfo);

    void onLoadError(String errMsg);

    void onTopicList(TopicListInfo topicListInfo);
}
