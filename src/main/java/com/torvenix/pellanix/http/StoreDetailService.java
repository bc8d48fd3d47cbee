package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ReportReasonEntity;
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit;
import com.pellanix.basecommonlib.download.ShareRewardBean;
import com.torvenix.pellanix.data.comment.ReportDetailsInfo;
import com.torvenix.pellanix.data.model.appinfo.ARewardBean;
import com.torvenix.pellanix.data.model.appinfo.RewardInformationBean;
import com.torvenix.pellanix.data.model.appinfo.CommonSuccessBean;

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
}
