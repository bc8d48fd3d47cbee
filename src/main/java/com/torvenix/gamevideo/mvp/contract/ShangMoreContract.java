package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVShangMoreBean;

import java.util.List;

public interface ShangMoreContract {

    interface View2 {
        /** A page of tips; null when the request failed. */
        void showData(List<GVShangMoreBean> list);
    }

    interface Presenter {
        void getRewardList(String foreignId, String rewardType, String rewardUserId, int start, int size);
    }
}
