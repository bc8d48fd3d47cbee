/*
 * Exposes the liked list request and a watch report request. Each passes its params unchanged and
 * answers on the main thread.
 */
package com.torvenix.forum.user.favorite.a;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.user.favorite.bean.FavoriteBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The liked list and watch time requests, answered on the main thread. */
public class FavoriteModel {

    public Flowable<FindResult<List<FavoriteBean>>> favorites(Map<String, String> params) {
        return onMain(FindRetrofit.getService().favorites(params));
    }

    public Flowable<FindResult<Object>> reportWatched(Map<String, String> params) {
        return onMain(FindRetrofit.getService().reportVideoWatched(params));
    }

    /**
     * Runs the request on an io worker and delivers results and errors on the main thread.
     */
    private static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
