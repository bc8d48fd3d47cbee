/*
 * Callbacks of the tip dialog: loading its tip data, with network, offline, empty and error
 * states, then sending a tip and each way that can end.
 */
package com.pellanix.forum.ui.view;

import com.pellanix.forum.http.bean.forum.RewardBean;
import com.pellanix.forum.http.bean.forum.Rewardinfo;

/** The tip dialog. */
public interface RewardView {
    void showNetworkState(String msg);

    void showOfflineState(String msg);

    void showRewardData(RewardBean data);

    void onDataEmpty(String msg);

    void showLoadError(String msg);

    void hideLoading();

    void onRewardSuccess(Rewardinfo data);

    void onPhoneNotBound(String msg);

    void onRewardUserNotBound(String msg);

    void onRewardFailed(String msg);

    void onRewardError(String msg);
}
