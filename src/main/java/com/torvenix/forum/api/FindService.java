package com.torvenix.forum.api;

import com.torvenix.forum.bean.PraiseBean;
import com.torvenix.forum.bean.TabIndexData;
import com.torvenix.forum.find.concerns.bean.ConcernsBean;
import com.torvenix.forum.find.game.bean.GameBean;
import com.torvenix.forum.find.resources.bean.ResourcesBean;
import com.torvenix.forum.find.resources.bean.ResourcesBulletinBean;
import com.torvenix.forum.find.ui.baen.ForumPermissionBean;
import com.torvenix.forum.find.search.bean.SearchPostBean;
import com.torvenix.forum.find.search.bean.SearchUserBean;
import com.torvenix.forum.find.search.bean.SearchVideoBean;
import com.torvenix.forum.user.bean.ForumUserData;
import com.torvenix.forum.user.bean.ToBePulishedData;
import com.torvenix.forum.user.earnings.bean.EarningsData;
import com.torvenix.forum.user.earnings.bean.RewardData;
import com.torvenix.forum.user.earnings.bean.VideoEarningsEntity;
import com.torvenix.forum.user.favorite.bean.FavoriteBean;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.forum.user.publish.bean.PublishBean;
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

    /** A page of what a user published: list_state "0" all, "1" videos, "2" posts. */
    @GET("find/user/published")
    Flowable<FindResult<List<PublishBean>>> published(@QueryMap Map<String, String> params);

    /** A page of what a user liked: list_state "0" all, "1" videos, "2" posts. */
    @GET("find/user/favorites")
    Flowable<FindResult<List<FavoriteBean>>> favorites(@QueryMap Map<String, String> params);

    /** The find tab's pages: which opens first and their names. */
    @GET("find/tab_index")
    Flowable<TabIndexData> tabIndex();

    /** The signed-in user's forum permissions. */
    @GET("find/permission")
    Flowable<ForumPermissionBean> permission(@QueryMap Map<String, String> params);

    /** A page of the videos and posts of the users the signed-in user follows, newest first. */
    @GET("find/concerns")
    Flowable<FindResult<List<ConcernsBean>>> concerns(@QueryMap Map<String, String> params);

    /** A page of the selected posts of the resources tab. */
    @GET("find/resources/posts")
    Flowable<FindResult<ResourcesBean>> resources(@QueryMap Map<String, String> params);

    /** The bulletins above the selected posts. */
    @GET("find/resources/bulletins")
    Flowable<FindResult<List<ResourcesBulletinBean>>> bulletins(@QueryMap Map<String, String> params);

    /** A page of the game tab's videos and posts: list_state "0" all, "1" videos, "2" posts. */
    @GET("find/game/list")
    Flowable<FindResult<List<GameBean>>> games(@QueryMap Map<String, String> params);

    /** A page of the videos of a video's page: video_id first, then the others. */
    @GET("find/video/list")
    Flowable<FindResult<List<GameVideoHomeBean>>> videoList(@QueryMap Map<String, String> params);

    /** A page of the users whose nick holds search_content, with the viewer's follow state. */
    @GET("find/search/users")
    Flowable<FindResult<List<SearchUserBean>>> searchUsers(@QueryMap Map<String, String> params);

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
