/*
 * Runs one request for a page of posts waiting to be published and hands its data to the view on
 * the main thread.
 */
package com.torvenix.forum.user.mvp.presenter;

import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.user.mvp.contract.ToBePublishedContract;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the signed-in user's posts waiting to be published, a page at a time.
 */
public class ToBePublishedPresenter implements ToBePublishedContract.Presenter {

    private final ToBePublishedContract.View view;

    public ToBePublishedPresenter(ToBePublishedContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData(Map<String, String> params) {
        // A failed reply and an error both give showData null, and the page loaded is whatever
        // params carry.
        FindRetrofit.getService().toBePublished(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showData(result.isSuccess() ? result.getData() : null),
                        error -> view.showData(null));
    }
}
