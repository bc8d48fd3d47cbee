/*
 * Builds the four find service calls for the resources tab, each passed through one helper that
 * runs the request on the io pool and delivers the result on the main thread. Three of them return
 * the FindResult wrapper. praise returns a PraiseBean directly, so its caller reads that bean
 * rather than a success flag.
 */
package com.torvenix.forum.find.resources.mvp;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.resources.bean.ResourcesBean;
import com.torvenix.forum.find.resources.bean.ResourcesBulletinBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The resources tab's requests, answered on the main thread. */
public class ResourcesModel {

    public Flowable<FindResult<ResourcesBean>> posts(Map<String, String> params) {
        return onMain(FindRetrofit.getService().resources(params));
    }

    public Flowable<FindResult<List<ResourcesBulletinBean>>> bulletins(Map<String, String> params) {
        return onMain(FindRetrofit.getService().bulletins(params));
    }

    public Flowable<FindResult<Object>> reportVideoWatched(Map<String, String> params) {
        return onMain(FindRetrofit.getService().reportVideoWatched(params));
    }

    /**
     * Not wrapped in FindResult, unlike the other three methods here.
     */
    public Flowable<PraiseBean> praise(Map<String, String> params) {
        return onMain(FindRetrofit.getService().praise(params));
    }

    /**
     * A thrown error also reaches the subscriber on the main thread.
     */
    private static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
