/*
 * Fetches a page of the signed-in user's profit list and hands it to the view on the main thread.
 * The request carries the user id from UserManager and the caller's start value, runs on the io
 * scheduler, and ends in one showProfitData call: GVResults.dataOf of the response, or null when
 * the request errors.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.GVShortVideoReturnContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the signed-in user's short video earnings, a page from the given start.
 */
public class ShortVideoReturnPresenter implements GVShortVideoReturnContract.Presenter {

    private final GVShortVideoReturnContract.View2 view;

    public ShortVideoReturnPresenter(GVShortVideoReturnContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getProfitList(Context context, String start) {
        // The user id is read when this call is made, so a user change between calls is picked up
        // by the next request.
        GameVideoRetrofit.getService().getProfitList(UserManager.getInstance().userId, start)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showProfitData(GVResults.dataOf(result)), error -> view.showProfitData(null));
    }
}
