package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFavoriteBean;

import java.util.List;
import java.util.Map;

/** The videos a user liked: their pages, likes, and the time watched. */
public interface FavoriteContract {

    interface View2 {
        /** A page of the liked videos (page_start / page_max); null when the request failed. */
        void onFavoriteListLoaded(List<GVFavoriteBean> list);

        /** The answer to a like or unlike; null when it failed. */
        void onLikeResult(GVDataObject result);
    }

    interface Presenter {
        void loadFavoriteList(Map<String, String> params);

        /** flag 1 likes video_id, flag 2 takes the like back. */
        void likeVideo(Map<String, String> params);

        void reportWatchTime(int videoId, long seconds);
    }
}
