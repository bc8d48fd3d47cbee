/*
 * Wraps the find service's post search, watch report and like requests in Flowables that run off
 * the main thread and deliver on it. The static onMain helper is shared by the user and video
 * models in this package.
 */
package com.torvenix.forum.find.search.mvp.model;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.search.bean.SearchPostBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The post search requests, answered on the main thread. */
public class SearchPostModel {

    public Flowable<FindResult<List<SearchPostBean>>> searchPosts(Map<String, String> params) {
        return onMain(FindRetrofit.getService().searchPosts(params));
    }

    public Flowable<FindResult<Object>> reportVideoWatched(Map<String, String> params) {
        return onMain(FindRetrofit.getService().reportVideoWatched(params));
    }

    public Flowable<PraiseBean> praise(Map<String, String> params) {
        return onMain(FindRetrofit.getService().praise(params));
    }

    /**
     * subscribeOn(io) runs the request on the io scheduler. observeOn(mainThread) delivers both
     * results and errors on the Android main thread, so subscribers may touch views directly. It
     * is package-private and static so the sibling models can reuse it.
     */
    static <T> Flowable<T> onMain(Flowable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
