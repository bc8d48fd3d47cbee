/*
 * Contract for the tip screen: the presenter loads the screen's data for a video and reward type,
 * then sends a tip whose outcome goes to a callback.
 */
package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVShangData;
import com.torvenix.gamevideo.interfaces.OnActionCallback;

public interface ShangContract {

    interface ShangView {
        /** The tip screen's data; null when the request failed. */
        void showShangData(GVShangData data);
    }

    interface ShangPresenter {
        void getShangData(String videoId, String rewardType);

        void reward(String videoId, String rewardType, String rewardUserId, String douNum, String words,
                    OnActionCallback<GVDataObject> callback);
    }
}
