package com.torvenix.forum.api;

import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.find.search.bean.SearchPostBean;
import com.torvenix.forum.find.search.bean.SearchVideoBean;
import com.torvenix.forum.user.bean.ForumUserData;
import com.torvenix.forum.user.bean.ToBePulishedData;
import com.torvenix.forum.user.earnings.bean.EarningsData;
import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.torvenix.forum.user.reply.bean.ReplyBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The forum domain's endpoints of the find tab and the forum user's pages.
 */
public interface FindService {

    /** The signed-in user's posts and videos waiting for review or sent back, a page at a time. */
    @GET("find/user/to_be_published")
    Flowable<FindResult<List<ToBePulishedData>>> toBePublished(@QueryMap Map<String, String> params);

    /** The user's totals of beans earned by short videos and by rewards. */
    @GET("find/earnings/sum")
    Flowable<EarningsData> earnings(@QueryMap Map<String, String> params);

    /** A page of the rewards the user received. */
    @GET("find/earnings/reward_income")
    Flowable<RewardData> incomeRewards(@QueryMap Map<String, String> params);

    /** A page of the rewards the user gave. */
    @GET("find/earnings/reward_expenses")
    Flowable<RewardData> expensesRewards(@QueryMap Map<String, String> params);

    /** A page of the user's short video earnings. */
    @GET("find/earnings/video")
    Flowable<VideoEarningsEntity> videoEarnings(@QueryMap Map<String, String> params);

    /** A page of a user's replies: list_state "0" all, "1" to videos, "2" to posts. */
    @GET("find/user/replies")
    Flowable<FindResult<List<ReplyBean>>> replies(@QueryMap Map<String, String> params);

    /** A forum user's profile (user_id), or the signed-in user's without one. */
    @GET("find/user/info")
    Flowable<FindResult<ForumUserData>> userData(@QueryMap Map<String, String> params);

    /** A page of the posts matching query_content (of forum_id, when sent). */
    @GET("find/search/posts")
    Flowable<FindResult<List<SearchPostBean>>> searchPosts(@QueryMap Map<String, String> params);

    /** A page of the videos matching content. */
    @GET("find/search/videos")
    Flowable<FindResult<List<SearchVideoBean>>> searchVideos(@QueryMap Map<String, String> params);

    /** Likes (type "1") or unlikes (type "0") a video (state "1") or post (state "2"), target_id. */
    @FormUrlEncoded
    @POST("find/praise")
    Flowable<PraiseBean> praise(@FieldMap Map<String, String> params);

    /** The seconds of a video (relationType "1") or a post's video ("2") watched, relationId. */
    @FormUrlEncoded
    @POST("find/video/watched")
    Flowable<FindResult<Object>> reportVideoWatched(@FieldMap Map<String, String> params);
}
