package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFansBean;

import java.util.List;
import java.util.Map;

public interface FollowContract {

    interface View2 {
        /** A page of follows or fans; null when the request failed. */
        void showFansList(List<GVFansBean> fans);

        /** The answer to a follow or unfollow, its data the new state; null when it failed. */
        void showFollowResult(GVDataObject object);
    }

    interface Presenter {
        void getFansList(Map<String, String> params);

        void changeFollowState(Map<String, String> params);
    }
}
