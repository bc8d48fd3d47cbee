package com.torvenix.forum.api;

import com.torvenix.forum.user.bean.ToBePulishedData;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The forum domain's endpoints of the find tab and the forum user's pages.
 */
public interface FindService {

    /** The signed-in user's posts and videos waiting for review or sent back, a page at a time. */
    @GET("find/user/to_be_published")
    Flowable<FindResult<List<ToBePulishedData>>> toBePublished(@QueryMap Map<String, String> params);
}
