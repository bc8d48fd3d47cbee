/*
 * Asks the service for a page of tips by foreign id, reward type, reward user, start and size, and
 * gives the view the list on the main thread.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.ShangMoreContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShangMorePresenter implements ShangMoreContract.Presenter {

    private final ShangMoreContract.View2 view;

    public ShangMorePresenter(Context context, ShangMoreContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getRewardList(String foreignId, String rewardType, String rewardUserId, int start, int size) {
        // The view gets null both for a reply whose state is not "1" and for a failed request.
        GameVideoRetrofit.getService().getRewardList(foreignId, rewardType, rewardUserId, start, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showData(GVResults.dataOf(result)), error -> view.showData(null));
    }
}
