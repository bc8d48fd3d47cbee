/*
 * Wraps the video search, play report and like requests in Flowables through
 * SearchPostModel.onMain, which delivers them on the main thread.
 */
package com.torvenix.forum.find.search.mvp.model;

import com.torvenix.forum.api.FindResult;
import com.torvenix.forum.api.FindRetrofit;
import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.search.bean.SearchVideoBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/** The video search requests, answered on the main thread. */
public class SearchVideoModel {

    public Flowable<FindResult<List<SearchVideoBean>>> searchVideos(Map<String, String> params) {
        return SearchPostModel.onMain(FindRetrofit.getService().searchVideos(params));
    }

    /**
     * This calls the same reportVideoWatched endpoint as SearchPostModel, so post and video plays
     * are sent by one request type.
     */
    public Flowable<FindResult<Object>> reportVideoPlay(Map<String, String> params) {
        return SearchPostModel.onMain(FindRetrofit.getService().reportVideoWatched(params));
    }

    public Flowable<PraiseBean> praise(Map<String, String> params) {
        return SearchPostModel.onMain(FindRetrofit.getService().praise(params));
    }
}
