/*
 * Declares the forum endpoints for Retrofit: each method binds a path relative to the base URL of
 * ForumDomainRetrofit and returns an unstarted Call. ForumApi builds the proxy with
 * ForumDomainRetrofit, passes the signed map from ForumApi.params (or the caller's own map), then
 * enqueues the Call and posts the answer to the main thread. GET methods send the map as query
 * parameters. POST methods are form encoded and send it as body fields.
 */
package com.pellanix.forum.http.api.forum;

import com.pellanix.forum.http.bean.forum.AuditBean;
import com.pellanix.forum.http.bean.forum.ChooseBorads;
import com.pellanix.forum.http.bean.forum.DressUpBean;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.ReplyAddUsers;
import com.pellanix.forum.http.bean.forum.RewardBean;
import com.pellanix.forum.http.bean.forum.RewardRecordBean;
import com.pellanix.forum.http.bean.forum.Rewardinfo;
import com.pellanix.forum.http.bean.forum.SearchUserBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The forum server's endpoints, on the forum domain. */
public interface ForumService {
    /**
     * Used by ForumApi.getChooseBoards, which sends only the signed base parameters.
     */
    @GET("forum/choose_list")
    Call<ChooseBorads> chooseBoards(@QueryMap Map<String, String> params);

    @GET("forum/search_user")
    Call<SearchUserBean> searchUsers(@QueryMap Map<String, String> params);

    /**
     * type picks posts "1", replies "2" or comments "3"; offset and count page the result.
     */
    @GET("forum/audit_list")
    Call<AuditBean> auditList(@QueryMap Map<String, String> params);

    /**
     * Shares AuditBean with auditList, so one bean carries both a page and a count.
     */
    @GET("forum/audit_count")
    Call<AuditBean> auditCount(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/audit")
    Call<MsgInfo> audit(@FieldMap Map<String, String> params);

    @GET("forum/reward_info")
    Call<RewardBean> rewardInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/reward")
    Call<Rewardinfo> reward(@FieldMap Map<String, String> params);

    @GET("forum/reward_records")
    Call<RewardRecordBean> rewardRecords(@QueryMap Map<String, String> params);

    @GET("forum/dress_up")
    Call<DressUpBean> dressUp(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/set_dress_up")
    Call<MsgInfo> setDressUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/move_post")
    Call<MsgInfo> movePost(@FieldMap Map<String, String> params);

    /**
     * Takes the caller's map unchanged, not one built by ForumApi.params.
     */
    @GET("forum/at_users")
    Call<ReplyAddUsers> atUsers(@QueryMap Map<String, String> params);

    @GET("forum/search_at_users")
    Call<ReplyAddUsers> searchAtUsers(@QueryMap Map<String, String> params);

    // Boards (forumboard): the community tab, a board's head, posts and details, recommended posts.
    @GET("forum/community_boards")
    Call<com.pellanix.forum.http.bean.forum.BoradBean> communityBoards(@QueryMap Map<String, String> params);

    /**
     * communityBoards above serves both the community tab and a group of boards, which sends an
     * aggregateId.
     */
    @GET("forum/board_head")
    Call<com.pellanix.forum.http.bean.forum.ForumsInfo> boardHead(@QueryMap Map<String, String> params);

    /**
     * An empty forumId asks for the posts of every board.
     */
    @GET("forum/board_topics")
    Call<com.pellanix.forum.http.bean.forum.TopicListInfo> boardTopics(@QueryMap Map<String, String> params);

    @GET("forum/board_infos")
    Call<com.pellanix.forum.http.bean.forum.BoardInfosBean> boardInfos(@QueryMap Map<String, String> params);

    /**
     * Both upvote and videoWatch post a caller-built map.
     */
    @FormUrlEncoded
    @POST("forum/upvote")
    Call<MsgInfo> upvote(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forum/video_watch")
    Call<MsgInfo> videoWatch(@FieldMap Map<String, String> params);

    @GET("forum/post_permission")
    Call<MsgInfo> postPermission(@QueryMap Map<String, String> params);

    @GET("forum/recommend_notices")
    Call<com.pellanix.forum.http.bean.forum.RecommendNotices> recommendNotices(@QueryMap Map<String, String> params);

    @GET("forum/recommend_posts")
    Call<com.pellanix.forum.http.bean.forum.RecommendPostList> recommendPosts(@QueryMap Map<String, String> params);
}
