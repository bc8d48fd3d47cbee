/*
 * Wraps the find service's followed-users list call and its watch time call in one scheduler
 * helper, then returns each Flowable to the presenter. The request is sent only when the presenter
 * subscribes, so building a Flowable here does nothing by itself.
 */
package com.torvenix.forum.find.concerns.mvp.model;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.find.concerns.bean.ConcernsBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The followed users' list and watch time requests, answered on the main thread. */
public class ConcernsModel {

    public Flowable<FindResult<List<ConcernsBean>>> concerns(Map<String, String> params) {
        return onMain(FindRetrofit.getService().concerns(params));
    }

    public Flowable<FindResult<Object>> reportWatched(Map<String, String> params) {
        return onMain(FindRetrofit.getService().reportVideoWatched(params));
    }

    /**
     * subscribeOn moves the network call onto the io pool, and observeOn moves results and errors
     * to the main thread, so subscribers may update views directly.
     */
    private static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
