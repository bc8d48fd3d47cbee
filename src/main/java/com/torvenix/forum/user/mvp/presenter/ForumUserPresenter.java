/*
 * Runs the profile and follow requests on the IO scheduler and delivers each answer to the view on
 * the main thread, with null standing for failure.
 */
package com.torvenix.forum.user.mvp.presenter;

import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.user.mvp.contract.ForumUserContract;
import com.torvenix.gamevideo.api.GameVideoRetrofit;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A forum user's profile, and following or unfollowing that user (the follows the game videos
 * keep).
 */
public class ForumUserPresenter implements ForumUserContract.Presenter {

    private final ForumUserContract.View view;

    public ForumUserPresenter(ForumUserContract.View view) {
        this.view = view;
    }

    @Override
    public void getUserData(Map<String, String> params) {
        // A reply that is not a success and a thrown error both reach showUserData as null, so the
        // view cannot tell them apart.
        FindRetrofit.getService().userData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showUserData(result.isSuccess() ? result.getData() : null),
                        error -> view.showUserData(null));
    }

    @Override
    public void follow(Map<String, String> params) {
        // The whole reply is passed on whatever its state; only a thrown error becomes null.
        GameVideoRetrofit.getService().changeFollowState(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onFollowResult, error -> view.onFollowResult(null));
    }
}
