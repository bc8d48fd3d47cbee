/*
 * Callbacks through which the post editor is told picture limits, video data, a successful
 * publish, its loading state and errors.
 */
package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.torvenix.gamevideo.bean.GVDataObject;

/** The post editor. */
public interface PublishView {
    void showImageLimits(CheckGifInfo data);

    void showVideoData(GVDataObject data);

    void onPublishSuccess();

    /** The user's newest posts, after publishing. */
    void showTopicList(TopicListInfo data);

    /**
     * Paired with hideLoading, which ends the loading state shown here.
     */
    void showLoading(String msg);

    void hideLoading();

    void showError(String errorMsg);
}
