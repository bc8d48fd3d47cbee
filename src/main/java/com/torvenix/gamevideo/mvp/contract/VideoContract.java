package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVHomeBean;
import com.torvenix.gamevideo.bean.GVUserBehaviour;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.bean.VideoHomeDataRequest;
import com.torvenix.gamevideo.utils.VideoPlayer;

import java.util.List;

/** The recommend list of videos. */
public interface VideoContract {

    interface View2 {
        /** A page of videos and the viewing record to send back; null videos when it failed. */
        void showVideos(List<GameVideoHomeBean> homeBeans, GVUserBehaviour behaviour);

        void onDataRefresh(GVDataObject<GVHomeBean> data);

        VideoPlayer getVideoPlayer();
    }

    interface Presenter {
        void getHomeData(VideoHomeDataRequest request);

        void reportPlayDuration(int videoId, long seconds);

        void reportPlayCount(int appId, int videoId);

        void requestExamStatus();

        void reportBehaviour(String channel, String videoId);
    }
}
