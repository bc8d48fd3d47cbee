package com.torvenix.gamevideo.mvp.presenter;

import com.torvenix.gamevideo.api.GameVideoRetrofit;
import com.torvenix.gamevideo.mvp.contract.FollowContract;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a user's follows (state 1) or fans (state 0), and follows or unfollows a user.
 */
public class FollowPresenter implements FollowContract.Presenter {

    private final FollowContract.View2 view;

    public FollowPresenter(FollowContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getFansList(Map<String, String> params) {
        GameVideoRetrofit.getService().getFansList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showFansList(GVResults.dataOf(result)), error -> view.showFansList(null));
    }

    @Override
    public void changeFollowState(Map<String, String> params) {
        GameVideoRetrofit.getService().changeFollowState(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showFollowResult, error -> view.showFollowResult(null));
    }
}
