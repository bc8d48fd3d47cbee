/*
 * Builds the game list request and the watch time request from the find service. Both pass through
 * one helper, so each request runs on the io pool and its result reaches subscribers on the main
 * thread. Nothing is sent until the presenter subscribes.
 */
package com.torvenix.forum.find.game.mvp;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.find.game.bean.GameBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The game tab's list and watch time requests, answered on the main thread. */
public class GameModel {

    public Flowable<FindResult<List<GameBean>>> games(Map<String, String> params) {
        return onMain(FindRetrofit.getService().games(params));
    }

    /**
     * Uses the same report endpoint as the followed-users model.
     */
    public Flowable<FindResult<Object>> reportWatched(Map<String, String> params) {
        return onMain(FindRetrofit.getService().reportVideoWatched(params));
    }

    private static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
