package com.torvenix.forum.find.ui.mvp;

import com.torvenix.gamevideo.bean.GameVideoHomeBean;

import java.util.List;

public interface VideoNewContract {

    interface View {
        /** A page of videos; null when the request failed. */
        void onVideoListLoaded(List<GameVideoHomeBean> data);
    }

    interface Presenter {
        /** The videos from the offset, the chosen video first. */
        void loadVideoList(int offset, String videoId);

        /** Reports the seconds of a video watched. */
        void reportPlayTime(int videoId, long seconds);

        /** Records that a video (of a game, appId) was viewed. */
        void recordVideoView(int appId, int videoId);
    }
}
