package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFollowBean;
import com.torvenix.gamevideo.bean.GVReleasedBean;

import java.util.List;
import java.util.Map;

/**
 * The video lists of the user's pages: the videos of the authors the user follows, and the videos
 * the user released. Each list takes the answers it shows and its presenter answers its calls.
 */
public interface FollowContract2 {

    interface View2 {
        /** The answer to a like or unlike; null when it failed. */
        void onLikeResult(GVDataObject object);

        /** A page of the follow list (page_start / page_max); null when the request failed. */
        default void onFollowListLoaded(List<GVFollowBean> list) {
        }

        default void onReleasedListLoaded(List<GVReleasedBean> list) {
        }

        /** A page of the released videos; null when the request failed. */
        default void showReleasedList(List<GVReleasedBean> list) {
        }

        default void showFollowList(List<GVFollowBean> list) {
        }

        /** A page of a player's released videos; null when the request failed. */
        default void onVideoListLoaded(List<GVReleasedBean> list) {
        }
    }

    interface Presenter {
        default void loadFollowList(Map<String, String> params) {
        }

        /** flag 1 likes video_id, flag 2 takes the like back. */
        default void likeVideo(Map<String, String> params) {
        }

        default void uploadPlayDuration(int videoId, long seconds) {
        }

        default void getReleasedList(Map<String, String> params) {
        }

        /** flag 1 likes video_id, flag 2 takes the like back. */
        default void like(Map<String, String> params) {
        }

        default void reportPlayTime(int videoId, long seconds) {
        }

        default void getVideoList(Map<String, String> params) {
        }
    }
}
