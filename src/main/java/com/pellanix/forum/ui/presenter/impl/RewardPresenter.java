/*
 * Serves the tip dialog with two ForumApi calls: loadRewardInfo fetches what the dialog shows, and
 * submitReward sends a tip. Each answer is split by its state into separate view calls, and a
 * failed request has its own call too. loadRewardInfo hides the loading indicator in both
 * callbacks but never shows it itself.
 */
package com.pellanix.forum.ui.presenter.impl;

import android.content.Context;

import com.pellanix.forum.constant.ApiCode;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.ForumApi;
import com.pellanix.forum.http.bean.forum.RewardBean;
import com.pellanix.forum.http.bean.forum.Rewardinfo;
import com.pellanix.forum.ui.view.RewardView;

/** Loads what the tip dialog shows and gives a tip to a post's or reply's author. */
public class RewardPresenter {
    private final Context context;
    private final RewardView view;

    public RewardPresenter(Context context, RewardView view) {
        this.context = context;
        this.view = view;
    }

    public void loadRewardInfo(String foreignId, String rewardType) {
        ForumApi.getRewardInfo(context, foreignId, rewardType, new ApiCallback<RewardBean>() {
            @Override
            public void onSuccess(RewardBean data) {
                view.hideLoading();
                // The state is checked first: any state other than ApiCode.SUCCESS goes to
                // showLoadError with the server's msg, even if data is present. A success with
                // null data goes to onDataEmpty.
                if (data.state != ApiCode.SUCCESS) {
                    view.showLoadError(data.msg);
                } else if (data.data == null) {
                    view.onDataEmpty(data.msg);
                } else {
                    view.showRewardData(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                view.showNetworkState(msg);
            }
        });
    }

    /**
     * All five arguments go to ForumApi.reward unchanged.
     */
    public void submitReward(String douNum, String targetId, String words, String foreignId, String rewardType) {
        ForumApi.reward(context, douNum, targetId, words, foreignId, rewardType, new ApiCallback<Rewardinfo>() {
            @Override
            public void onSuccess(Rewardinfo data) {
                // There are four answers by state: success, the two binding states defined on
                // Rewardinfo, which get their own view calls with the server's msg, and any other
                // state, which goes to onRewardFailed. A failed request goes to onRewardError
                // instead.
                if (data.state == ApiCode.SUCCESS) {
                    view.onRewardSuccess(data);
                } else if (data.state == Rewardinfo.STATE_PHONE_NOT_BOUND) {
                    view.onPhoneNotBound(data.msg);
                } else if (data.state == Rewardinfo.STATE_TARGET_NOT_BOUND) {
                    view.onRewardUserNotBound(data.msg);
                } else {
                    view.onRewardFailed(data.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onRewardError(msg);
            }
        });
    }
}
