package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVVideoDetailsBean;
import com.torvenix.gamevideo.interfaces.OnActionCallback;

import java.util.Map;

/**
 * A video's own page: its details, a comment, a praise, following its author, and the reports
 * of a game download and of the time watched.
 */
public interface VideoDetailContract {

    interface VideoDetailView {
        /** The video, or null when the request failed. */
        void onVideoDetailsLoaded(GVVideoDetailsBean videoDetails);

        /** The server's answer to a comment, or null when it failed. */
        void onCommentPosted(GVDataObject commentResponse);
    }

    interface VideoDetailPresenterContract {
        void getVideoDetails(Map<String, String> params);

        void sendComment(Map<String, String> params);

        /** flag 1 praises the video, 2 takes the praise back. */
        void praise(Map<String, String> params, OnActionCallback callback);

        /** flag 1 follows by_user_id, 2 unfollows. */
        void follow(Map<String, String> params, OnActionCallback callback);

        void reportDownload(long userId, int videoId, String appId);

        void reportPlayTime(int videoId, long seconds);
    }
}
