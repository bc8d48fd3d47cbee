package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit;
import com.pellanix.basecommonlib.download.ShareRewardBean;
import com.torvenix.pellanix.data.comment.ReportDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.ARewardBean;
import com.torvenix.pellanix.data.model.appinfo.RewardInformationBean;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;

import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.GiftDetailsBean;
import com.torvenix.pellanix.data.appdetails.RechargeGiftDetailsEntity;
import com.torvenix.pellanix.data.appdetails.RechargeGiftListBean;
import com.torvenix.pellanix.data.comment.CommentReplyInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * The API domain's app detail, comment and report requests.
 */
public interface StoreDetailService {

    static StoreDetailService get() {
        return ApiDomainRetrofit.Companion.getInstance1().getApiService(StoreDetailService.class);
    }

    /** Uploads a comment image; answers its address. */
    @Multipart
    @POST("api/comment/upload-image")
    Call<DataObject<String>> uploadImage(@Part MultipartBody.Part file);

    /** A comment with a score on an app (targetId). */
    @FormUrlEncoded
    @POST("api/comment/app")
    Call<DataObject<CommonSuccessBean>> commitAppComment(@FieldMap Map<String, Object> params);

    /** A comment with a score on a topic (targetId). */
    @FormUrlEncoded
    @POST("api/comment/special")
    Call<DataObject<CommonSuccessBean>> commitSpecialComment(@FieldMap Map<String, Object> params);

    /** The comment (id) a report is about. */
    @GET("api/comment/report-details")
    Call<DataObject<ReportDetailsInfo>> reportDetails(@QueryMap Map<String, Object> params);

    /** The reasons offered for a report of a module. */
    @GET("api/report/reasons")
    Call<DataObject<List<ReportReasonEntity>>> reportReasons(@QueryMap Map<String, Object> params);

    /** Reports a comment (commentId) for a reason (content). */
    @FormUrlEncoded
    @POST("api/comment/report")
    Call<DataObject<CommonSuccessBean>> reportComment(@FieldMap Map<String, Object> params);

    /** Tipping a target of a module (systemModule, targetId) for the user (userId). */
    @GET("api/reward/info")
    Call<DataObject<RewardInformationBean>> rewardInfo(@QueryMap Map<String, Object> params);

    /** A suggested comment for a tip of an amount. */
    @GET("api/reward/comment")
    Call<DataObject<ARewardBean>> rewardComment(@QueryMap Map<String, Object> params);

    /** Tips the target's user an amount of beans with a comment. */
    @FormUrlEncoded
    @POST("api/reward")
    Call<DataObject<CommonSuccessBean>> reward(@FieldMap Map<String, Object> params);

    /** The tips a target (targetId) received, newest first. */
    @GET("api/reward/records")
    Call<DataObject<List<ShareRewardBean>>> rewardRecords(@QueryMap Map<String, Object> params);

    /** A comment (id) with one page (pageNum) of its replies in an order (sortType 1 oldest first, 2 newest first). */
    @GET("api/comment/replies")
    Call<DataObject<CommentReplyInfo>> commentReplies(@QueryMap Map<String, Object> params);

    /** A topic's comment (id) with one page of its replies. */
    @GET("api/special/replies")
    Call<DataObject<CommentReplyInfo>> thematicReplies(@QueryMap Map<String, Object> params);

    /** A store app (appId) with its package and counters. */
    @GET("api/app/info")
    Call<DataObject<AppInfoEntity>> appInfo(@QueryMap Map<String, Object> params);

    /** Replies to a comment (commentId), answering a user (targetUserId). */
    @FormUrlEncoded
    @POST("api/comment/reply")
    Call<DataObject<CommonSuccessBean>> commentReply(@FieldMap Map<String, Object> params);

    /** Replies to a topic's comment (commentId). */
    @FormUrlEncoded
    @POST("api/special/reply")
    Call<DataObject<CommonSuccessBean>> thematicReply(@FieldMap Map<String, Object> params);

    /** Praises a comment (id). */
    @FormUrlEncoded
    @POST("api/comment/praise")
    Call<DataObject<CommonSuccessBean>> praiseComment(@FieldMap Map<String, Object> params);

    /** Praises a topic's comment (id). */
    @FormUrlEncoded
    @POST("api/special/praise")
    Call<DataObject<CommonSuccessBean>> praiseThematicComment(@FieldMap Map<String, Object> params);

    /** Praises a reply (id). */
    @FormUrlEncoded
    @POST("api/comment/reply-praise")
    Call<DataObject<CommonSuccessBean>> praiseReply(@FieldMap Map<String, Object> params);

    /** The recharge gift bags of an app (appId) as the user sees them. */
    @GET("api/gift/recharge-list")
    Call<DataObject<List<RechargeGiftListBean>>> rechargeGifts(@QueryMap Map<String, Object> params);

    /** A gift bag's details (giftBagId). */
    @GET("api/gift/details")
    Call<DataObject<GiftDetailsBean>> giftDetails(@QueryMap Map<String, Object> params);

    /** Receives a recharge gift bag (appId, giftBagId). */
    @FormUrlEncoded
    @POST("api/gift/recharge-receive")
    Call<DataObject<RechargeGiftDetailsEntity>> receiveRechargeGift(@FieldMap Map<String, Object> params);

    /** The app's settings, as one JSON object. */
    @GET("api/app/config")
    Call<DataObject<Object>> config();
}
