/*
 * Wraps the two forum service calls so each request runs on the IO scheduler and its answer
 * arrives on the main thread.
 */
package com.torvenix.forum.user.publish.mvp;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.user.publish.bean.PublishBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The published list and watch time requests, answered on the main thread. */
public class PublishModel {

    public Flowable<FindResult<List<PublishBean>>> published(Map<String, String> params) {
        return onMain(FindRetrofit.getService().published(params));
    }

    public Flowable<FindResult<Object>> reportWatched(Map<String, String> params) {
        return onMain(FindRetrofit.getService().reportVideoWatched(params));
    }

    /**
     * Because of subscribeOn and observeOn here, callers can touch views in their subscribers
     * without switching threads.
     */
    private static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
