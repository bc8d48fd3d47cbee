/*
 * Declares three presenter requests, each taking a parameter map whose keys this interface leaves
 * open, and three view callbacks for the reward information, a hint bean and the tip's result.
 */
package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.model.appinfo.ARewardBean;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;
import com.torvenix.pellanix.data.model.appinfo.RewardInformationBean;

import java.util.Map;

/**
 * Tipping a shared app's sharer with beans.
 */
public interface ShareRewardContract {

    interface View {
        void onRewardInfoLoaded(RewardInformationBean bean);

        void onRewardHintLoaded(ARewardBean bean);

        void onRewardResult(CommonSuccessBean bean);
    }

    interface Presenter {
        void getRewardInfo(Map<String, Object> params);

        void getRewardComment(Map<String, Object> params);

        void reward(Map<String, Object> params);
    }
}
