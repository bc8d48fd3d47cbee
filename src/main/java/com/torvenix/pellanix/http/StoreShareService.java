package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.chongya.basecommons.network.ApiDomainRetrofit;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.UploadInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** The API domain's requests of shared apps: upload places, publishing, updates, the user's shares. */
public interface StoreShareService {

    static StoreShareService get() {
        return ApiDomainRetrofit.Companion.getInstance1().getApiService(StoreShareService.class);
    }

    /** Where a module (systemModule) of the user uploads its apks and images. */
    @GET("api/public/v1/aliyun/oss/get-upload-info")
    Call<UploadInfo> uploadInfo(@Query("userId") long userId, @Query("systemModule") String systemModule);

    /** Publishes a new share of an app; answers its app id. */
    @FormUrlEncoded
    @POST("api/app-share/publish")
    Call<DataObject<Long>> publish(@FieldMap Map<String, Object> params);

    /** Changes a published share's texts, icon and screenshots (appId); answers its app id. */
    @FormUrlEncoded
    @POST("api/app-share/update")
    Call<DataObject<Long>> update(@FieldMap Map<String, Object> params);

    /** Submits a newer version of a shared app (appId); answers its app id. */
    @FormUrlEncoded
    @POST("api/app-share/upgrade")
    Call<DataObject<Long>> upgrade(@FieldMap Map<String, Object> params);

    /** Submits again a newer version that was sent back (appId); answers its app id. */
    @FormUrlEncoded
    @POST("api/app-share/upgrade/update")
    Call<DataObject<Long>> updateUpgrade(@FieldMap Map<String, Object> params);

    /** A page (pageNum, pageSize) of the user's shares, newest first. */
    @GET("api/app-share/mine")
    Call<DataObject<List<AppInfoEntity>>> myShares(@QueryMap Map<String, Object> params);

    /** Reports a shared app (targetId) of a sharer (targetUserId) for a reason (content). */
    @FormUrlEncoded
    @POST("api/app-share/report")
    Call<DataObject<Object>> report(@FieldMap Map<String, Object> params);
}
