/*
 * Builds one Retrofit service and hands it out for the life of the process. The service sits over
 * an OkHttp client with 15-second connect and read timeouts and a HeaderInterceptor, and is rooted
 * at the BAMEN_USER_DOMAIN property. Callers reach every endpoint through getInstance().api();
 * three endpoints also have forwarding methods. Each endpoint returns a cold RxJava 2 Observable
 * that sends its request only when subscribed. The caller therefore picks the threads, and every
 * subscription is a separate request.
 */
package com.torvenix.pellanix.http;

import com.pellanix.basecommonlib.entity.ConfigurationInformationInfo;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.chongya.f.HeaderInterceptor;
import com.torvenix.pellanix.data.events.SysUserEvent;
import com.torvenix.pellanix.data.model.userinfo.BmUserIDInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserInfo;
import com.torvenix.pellanix.data.model.userinfo.DefaultHeadInfo;
import com.torvenix.resource.ResourceConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The app's client of the user server: accounts, sign-in, passwords, profile and real-name check.
 * Requests carry the app's signed headers; answers are the common {status, msg, content} reply.
 */
public class ApiClient {

    /** The user server's endpoints, relative to its domain. */
    public interface UserApi {
        /**
         * Every POST endpoint sends its map as a form body: Retrofit writes each entry as
         * key=value using the value's toString, and refuses a null map or a null key or value when
         * it builds the request.
         */
        @FormUrlEncoded
        @POST("api/user/v1/login")
        Observable<DataObject<BmUserInfo>> login(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/account/set-account")
        Observable<DataObject<Object>> setAccountPassword(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/password/set")
        Observable<DataObject<Object>> setPassword(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/password/update")
        Observable<DataObject<Object>> updatePassword(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/password/verify-code")
        Observable<DataObject<Object>> verifyCode(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/password/reset")
        Observable<DataObject<Object>> resetPassword(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/sms/code")
        Observable<DataObject<Object>> sendSmsCode(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/phone/bind")
        Observable<DataObject<Object>> bindPhone(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/phone/user")
        Observable<DataObject<SysUserEvent.SysUser>> userOfPhone(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/info/update")
        Observable<DataObject<Object>> updateUserInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/avatar/defaults")
        Observable<DataObject<List<DefaultHeadInfo>>> defaultHeads(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/real-name/info")
        Observable<DataObject<BmUserIDInfo>> realNameInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/real-name/authenticate")
        Observable<DataObject<Object>> realNameAuthenticate(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/third-party/bind")
        Observable<DataObject<Object>> bindThirdParty(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/third-party/config")
        Observable<DataObject<ConfigurationInformationInfo>> thirdPartyConfig(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/register")
        Observable<DataObject<Object>> register(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/register/onekey")
        Observable<DataObject<com.torvenix.pellanix.data.model.userinfo.OnekeyRegisterEntity>> onekeyRegister(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/login/sms")
        Observable<DataObject<BmUserInfo>> smsLogin(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/info")
        Observable<DataObject<com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo>> userInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/user/v1/real-name/status")
        Observable<DataObject<Integer>> authenticationStatus(@FieldMap Map<String, Object> params);

        /**
         * This endpoint and the rebate endpoints below sit outside api/user, but they still
         * resolve against the same base URL as the user endpoints.
         */
        @FormUrlEncoded
        @POST("api/task/v1/report")
        Observable<DataObject<Object>> reportTask(@FieldMap Map<String, Object> params);

        /**
         * The only GET endpoint here: its map becomes the query string instead of a form body,
         * with the same rules on nulls.
         */
        @GET("api/rebate/v1/activity/notice")
        Observable<DataObject<com.torvenix.pellanix.data.model.rebate.NoticeRebateBean>> activityRebateNotice(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/rebate/v1/activity/read")
        Observable<DataObject<Object>> readActivityRebate(@FieldMap Map<String, Object> params);
    }

    /**
     * Set by the first getInstance call and kept afterwards; it is read and written only inside
     * that synchronized method.
     */
    private static ApiClient instance;
    private final UserApi api;

    private ApiClient() {
        // A connection that takes longer than 15 seconds fails, and so does a read that waits 15
        // seconds with no bytes; either failure reaches the subscriber as onError.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
        // The property is read only once, so a change made after the first getInstance call is not
        // seen. Retrofit needs this base URL to end with a slash and appends the relative paths to
        // it. Gson maps each JSON reply onto DataObject of the declared type. The Rx adapter makes
        // a non-2xx answer end the Observable with an HttpException.
        api = new Retrofit.Builder()
                .baseUrl(ResourceConfig.getProperty("BAMEN_USER_DOMAIN"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UserApi.class);
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot build two clients; every
     * later call returns the same object.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Exposes the whole endpoint set; the forwarding methods below add nothing to these calls.
     */
    public UserApi api() {
        return api;
    }

    /** The notice of a game's activity rebate (gameId) for the user, with the gift codes granted. */
    public Observable<DataObject<com.torvenix.pellanix.data.model.rebate.NoticeRebateBean>> getActivityRebateNotice(Map<String, Object> params) {
        return api.activityRebateNotice(params);
    }

    /** Marks the notice of a game's activity rebate read. */
    public Observable<DataObject<Object>> readActivityRebate(Map<String, Object> params) {
        return api.readActivityRebate(params);
    }

    /** Sets the password of an account signed in without one (a code sign-in). */
    public Observable<DataObject<Object>> setPassword(Map<String, Object> params) {
        return api.setPassword(params);
    }
}
