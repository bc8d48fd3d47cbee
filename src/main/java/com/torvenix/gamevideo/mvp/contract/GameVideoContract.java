package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.interfaces.OnActionCallback;

import java.util.List;
import java.util.Map;

/** A game's video list: its pages, and likes of its videos. */
public interface GameVideoContract {

    interface View2 {
        /** A page of the game's videos (page_start / page_max); null when the request failed. */
        void showVideos(List<GameVideoHomeBean> list);
    }

    interface Presenter {
        /** app_id, page_start, page_max. */
        void getGameVideos(Map<String, String> params);

        /** flag 1 likes video_id, flag 2 takes the like back; the callback has the answer or its message. */
        void likeVideo(Map<String, String> params, OnActionCallback callback);
    }
}
