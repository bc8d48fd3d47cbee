/*
 * Both calls add the signed-in user's id from UserManager, read at the moment of the call. The
 * screen's data reaches the view only on state "1", otherwise as null. A tip's outcome goes to the
 * callback, and both a refused tip and a network error also show a toast.
 */
package com.torvenix.gamevideo.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.interfaces.OnActionCallback;
import com.torvenix.gamevideo.mvp.contract.ShangContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a video's tip screen for the signed-in user and sends a tip; a refused tip shows the
 * server's message.
 */
public class ShangPresenterImpl implements ShangContract.ShangPresenter {

    private final Context context;
    private final ShangContract.ShangView view;

    public ShangPresenterImpl(Context context, ShangContract.ShangView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getShangData(String videoId, String rewardType) {
        GameVideoRetrofit.getService().getShangData(videoId, rewardType, UserManager.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showShangData(GVResults.dataOf(result)), error -> view.showShangData(null));
    }

    @Override
    public void reward(String videoId, String rewardType, String rewardUserId, String douNum, String words,
                       OnActionCallback<GVDataObject> callback) {
        // douNum and words are passed to the service as strings, unchanged; no check of the amount
        // is made here.
        GameVideoRetrofit.getService().reward(videoId, rewardType, rewardUserId, UserManager.getInstance().userId, douNum, words)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (GVResults.isSuccess(result)) {
                        callback.onSuccess(result);
                    } else {
                        // A refused tip both shows the server's message as a toast and gives that
                        // same message to onFailure.
                        ToastUtils.show(context, result.getMsg());
                        callback.onFailure(result.getMsg());
                    }
                }, error -> {
                    // On a network error the toast shows a fixed text, while the callback gets the
                    // exception's own message, which may differ from it or be null.
                    ToastUtils.show(context, "网络异常，请稍后再试");
                    callback.onFailure(error.getMessage());
                });
    }
}
