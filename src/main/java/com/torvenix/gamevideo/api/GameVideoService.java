package com.torvenix.gamevideo.api;

import com.torvenix.gamevideo.bean.GVAuditBean;
import com.torvenix.gamevideo.bean.GVCommentBean;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.gamevideo.bean.GVFavoriteBean;
import com.torvenix.gamevideo.bean.GameVideoHomeBean;
import com.torvenix.gamevideo.bean.GVFansBean;
import com.torvenix.gamevideo.bean.GVFollowBean;
import com.torvenix.gamevideo.bean.GVHomeBean;
import com.torvenix.gamevideo.bean.GVReleasedBean;
import com.torvenix.gamevideo.bean.GVHomeCommentsBean;
import com.torvenix.gamevideo.bean.GVReportShareBean;
import com.torvenix.gamevideo.bean.GVSearchBean;
import com.torvenix.gamevideo.bean.GVShangData;
import com.torvenix.gamevideo.bean.GVSearchResultBean;
import com.torvenix.gamevideo.bean.GVShangMoreBean;
import com.torvenix.gamevideo.bean.GVShortVideoReturnBean;
import com.torvenix.gamevideo.bean.GVUploadInfo;
import com.torvenix.gamevideo.bean.GVVideoDetailsBean;
import com.torvenix.gamevideo.bean.VideoHomeDataRequest;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The game video endpoints of the API domain.
 */
public interface GameVideoService {

    @GET("gamevideo/report/reasons")
    Flowable<GVDataObject<List<GVReportShareBean>>> getReportList();

    @FormUrlEncoded
    @POST("gamevideo/report")
    Flowable<GVDataObject> submitReport(@Field("video_id") String videoId, @Field("content") String content,
                                        @Field("report_id") String reportId, @Field("state") String state);

    @GET("gamevideo/reward/list")
    Flowable<GVDataObject<List<GVShangMoreBean>>> getRewardList(@Query("foreign_id") String foreignId,
                                                                @Query("reward_type") String rewardType,
                                                                @Query("reward_user_id") String rewardUserId,
                                                                @Query("start") int start, @Query("size") int size);

    @GET("gamevideo/profit/list")
    Flowable<GVDataObject<GVShortVideoReturnBean>> getProfitList(@Query("user_id") long userId, @Query("start") String start);

    /** state 1: whom user_id follows; state 0: who follows user_id. */
    @GET("gamevideo/follow/list")
    Flowable<GVDataObject<List<GVFansBean>>> getFansList(@QueryMap Map<String, String> params);

    /** flag 1 follows by_user_id, flag 2 unfollows; the reply's data is the new follow state. */
    @FormUrlEncoded
    @POST("gamevideo/follow/change")
    Flowable<GVDataObject<String>> changeFollowState(@FieldMap Map<String, String> params);

    /** The user's videos in review, page_start / page_max. */
    @GET("gamevideo/video/audits")
    Flowable<GVDataObject<List<GVAuditBean>>> getAudits(@QueryMap Map<String, String> params);

    /** The storage the user may upload to (buckets, folders) and the token it takes. */
    @GET("gamevideo/upload/info")
    Flowable<GVDataObject<GVUploadInfo>> getUploadInfo(@Query("user_id") long userId);

    @GET("gamevideo/upload/info")
    Call<GVDataObject<GVUploadInfo>> uploadInfo(@Query("user_id") long userId);

    /** Stores a file under bucket/key; the reply's data is the file's address. */
    @PUT("gamevideo/oss/{bucket}/{key}")
    Call<GVDataObject<String>> putObject(@Header("security-token") String token, @Path("bucket") String bucket,
                                         @Path(value = "key", encoded = true) String key, @Body RequestBody file);

    @FormUrlEncoded
    @POST("gamevideo/video/publish")
    Flowable<GVDataObject> publishVideo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gamevideo/video/republish")
    Flowable<GVDataObject> republishVideo(@FieldMap Map<String, String> params);

    /** mine 1: the games the user has released videos for; 0: the other games. */
    @GET("gamevideo/game/list")
    Call<GVDataObject<List<GVSearchBean>>> games(@Query("user_id") String userId, @Query("mine") String mine);

    @GET("gamevideo/game/search")
    Flowable<GVDataObject<List<GVSearchResultBean>>> searchGames(@Query("keyword") String keyword, @Query("start") int start);

    /** The tip screen of a video, for the user who would tip. */
    @GET("gamevideo/reward/data")
    Flowable<GVDataObject<GVShangData>> getShangData(@Query("foreign_id") String videoId, @Query("reward_type") String rewardType,
                                                     @Query("user_id") long userId);

    @FormUrlEncoded
    @POST("gamevideo/reward")
    Flowable<GVDataObject> reward(@Field("foreign_id") String videoId, @Field("reward_type") String rewardType,
                                  @Field("reward_user_id") String rewardUserId, @Field("user_id") long userId,
                                  @Field("dou_num") String douNum, @Field("reward_words") String words);

    @DELETE("gamevideo/oss/{bucket}/{key}")
    Call<GVDataObject> deleteObject(@Path("bucket") String bucket, @Path(value = "key", encoded = true) String key);

    /** A page of a video's comments (start, size); the first page carries the hot ones. */
    @GET("gamevideo/comment/list")
    Flowable<GVDataObject<GVHomeCommentsBean>> getComments(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gamevideo/comment")
    Flowable<GVDataObject> sendComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gamevideo/comment/reply")
    Flowable<GVDataObject> sendReply(@FieldMap Map<String, String> params);

    /** flag 1 praises a comment (or its reply reply_id), flag 2 takes it back. */
    @FormUrlEncoded
    @POST("gamevideo/comment/praise")
    Flowable<GVDataObject> praiseComment(@FieldMap Map<String, String> params);

    /** A video for its own page, as the user sees it. */
    @GET("gamevideo/video/detail")
    Flowable<GVDataObject<GVVideoDetailsBean>> getVideoDetails(@QueryMap Map<String, String> params);

    /** flag 1 praises video_id, flag 2 takes the praise back. */
    @FormUrlEncoded
    @POST("gamevideo/video/praise")
    Flowable<GVDataObject> praiseVideo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gamevideo/video/download")
    Flowable<GVDataObject> reportDownload(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gamevideo/video/playtime")
    Flowable<GVDataObject> reportPlayTime(@FieldMap Map<String, String> params);

    /** The comments user_id wrote, newest first, page_start / page_max. */
    @GET("gamevideo/comment/mine")
    Flowable<GVDataObject<List<GVCommentBean>>> getUserComments(@QueryMap Map<String, String> params);

    /** A page of the recommend list; the request carries the viewing record of the pages before. */
    @POST("gamevideo/video/home")
    Flowable<GVDataObject<GVHomeBean>> getHomeVideos(@Body VideoHomeDataRequest request);

    @FormUrlEncoded
    @POST("gamevideo/video/play")
    Flowable<GVDataObject> reportPlayCount(@FieldMap Map<String, String> params);

    /** The data is non-empty once the user passed the exam that releasing videos takes. */
    @GET("gamevideo/exam/status")
    Flowable<GVDataObject<String>> getExamStatus(@Query("user_id") long userId);

    @FormUrlEncoded
    @POST("gamevideo/behaviour")
    Flowable<GVDataObject> reportBehaviour(@FieldMap Map<String, String> params);

    /** The videos of the authors the user follows, newest first, page_start / page_max. */
    @GET("gamevideo/follow/videos")
    Flowable<GVDataObject<List<GVFollowBean>>> getFollowVideos(@QueryMap Map<String, String> params);

    /** The videos user_id released, newest first, page_start / page_max. */
    @GET("gamevideo/video/released")
    Flowable<GVDataObject<List<GVReleasedBean>>> getReleasedVideos(@QueryMap Map<String, String> params);

    /** The videos of the game app_id, newest first, page_start / page_max. */
    @GET("gamevideo/video/game")
    Flowable<GVDataObject<List<GameVideoHomeBean>>> getGameVideos(@QueryMap Map<String, String> params);

    /** The videos user_id liked, latest first, page_start / page_max. */
    @GET("gamevideo/video/liked")
    Flowable<GVDataObject<List<GVFavoriteBean>>> getLikedVideos(@QueryMap Map<String, String> params);
}
