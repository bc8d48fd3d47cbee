/*
 * Wraps every main-screen endpoint in a Retrofit call and feeds it through answer or request.
 * answer enqueues the call and posts any non-null body to the main thread; request does the same
 * but passes on content only for status 1. Most results go to the view through a pair of callbacks
 * called in order. The user info goes into UserManager's fields instead, and the transaction
 * return and push binding are sent with their results ignored. The exit advert comes from the
 * layout domain's client, the rest from StoreRetrofit.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.entity.CommonSwitchEntity;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.chongya.basecommons.network.BmLayoutDomainRetrofit;
import com.torvenix.pellanix.data.cashflow.VipUnreadSumBean;
import com.torvenix.pellanix.data.model.appinfo.PageSwitchBean;
import com.torvenix.pellanix.data.model.appinfo.UpdateVersion;
import com.torvenix.pellanix.data.model.home.AdvContentData;
import com.torvenix.pellanix.data.model.userinfo.BmReceiveStatus;
import com.torvenix.pellanix.data.model.userinfo.BmRecurringUserEntity;
import com.torvenix.pellanix.mvp.contract.MainContract;

import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The main screens' requests: switches, the exit advert, the version check, the user's VIP rebate,
 * activities for returning and new users, and the push binding. Each answer reaches the view on
 * the main thread; a failed request answers nothing.
 */
public class MainPresenter implements MainContract.Presenter {

    /** The API domain's endpoints of the main screens. */
    interface MainApi {
        /**
         * Sent as a GET, so the public params travel in the query string rather than a form body.
         */
        @GET("api/app/page-switch")
        Call<DataObject<PageSwitchBean>> pageSwitch(@QueryMap Map<String, Object> params);

        @GET("api/app/common-switch")
        Call<DataObject<CommonSwitchEntity>> commonSwitch(@Query("keys") String keys);

        /**
         * Returns UpdateVersion bare rather than wrapped in DataObject, which is why checkUpdate
         * goes through answer and skips the status check.
         */
        @FormUrlEncoded
        @POST("api/app/version")
        Call<UpdateVersion> checkUpdate(@Field("packageName") String packageName,
                                              @Field("channel") String channel, @Field("versionCode") int versionCode);

        @FormUrlEncoded
        @POST("api/user/info")
        Call<DataObject<UserInfo>> userInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/recurring-user")
        Call<DataObject<BmRecurringUserEntity>> recurringUser(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/receive-status")
        Call<DataObject<BmReceiveStatus>> receiveStatus(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/join")
        Call<DataObject<Object>> joinActivity(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/vip/rebate/unread")
        Call<DataObject<VipUnreadSumBean>> vipUnread(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/push/bind")
        Call<DataObject<Object>> bindPush(@Field("userId") String userId, @Field("clientId") String clientId);
    }

    /** The layout domain's page of the exit advert. */
    interface LayoutApi {
        @GET("api/layout/pages/exitPeacock")
        Call<DataObject<AdvContentData>> exitAdvert();
    }

    /** The signed-in user's counts and flags, which the main screens' red point and message count show. */
    static class UserInfo {
        int noticeCount;
        int bbsBmCount;
        boolean demoVipRedPointShow;
        boolean showMessageNum;
    }

    private final Context context;
    private final MainContract.View view;

    public MainPresenter(Context context, MainContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Asks StoreRetrofit for the service on every request; only the exit advert uses
     * BmLayoutDomainRetrofit instead.
     */
    private static MainApi api() {
        return StoreRetrofit.api(MainApi.class);
    }

    /** Runs the request; a reply of status 1 hands its content on, on the main thread. */
    private static <T> void request(Call<DataObject<T>> request, Consumer<T> content) {
        answer(request, reply -> {
            // Status 1 passes its content even if it is null; any other status is dropped without
            // telling the view.
            if (reply.getStatus() == 1) {
                content.accept(reply.getContent());
            }
        });
    }

    /** Runs the request and hands a reply on; a failed request answers nothing. */
    private static <R> void answer(Call<R> request, Consumer<R> reply) {
        request.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                // Retrofit gives a null body for a non-2xx reply, so this check drops HTTP errors
                // too. Only a 2xx reply with a readable body is posted.
                if (response.body() != null) {
                    // Each reply posts through its own Handler on the main looper, because the
                    // method is static and has no instance Handler to share.
                    new Handler(Looper.getMainLooper()).post(() -> reply.accept(response.body()));
                }
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
            }
        });
    }

    @Override
    public void requestPageSwitch() {
        // The no-argument form sends only the public params from SignUtils.
        requestPageSwitch(SignUtils.getPublicParams(context));
    }

    @Override
    public void requestPageSwitch(Map<String, Object> params) {
        request(api().pageSwitch(params), result -> {
            // Both view callbacks get the same result in this order, and the other paired requests
            // below follow the same pattern.
            view.onPageSwitchLoaded(result);
            view.onPageSwitch(result);
        });
    }

    @Override
    public void requestAdvData() {
        request(BmLayoutDomainRetrofit.Companion.getInstance().getApiService(LayoutApi.class).exitAdvert(), result -> {
            view.onAdvLoaded(result);
            view.onAdvData(result);
        });
    }

    @Override
    public void requestCommonSwitch(String keys) {
        request(api().commonSwitch(keys), result -> {
            view.onSwitchLoaded(result);
            view.onCommonSwitch(result);
        });
    }

    @Override
    public void requestUserInfo() {
        requestUserInfo(SignUtils.getUserParams(context));
    }

    @Override
    public void requestUserInfo(Map<String, Object> params) {
        // Writes the user params into the caller's map. The map must therefore be mutable, and any
        // keys the caller set with the same names are overwritten.
        params.putAll(SignUtils.getUserParams(context));
        request(api().userInfo(params), info -> {
            // The four values are copied into UserManager's instance, and the view is not called.
            UserManager.getInstance().noticeCount = info.noticeCount;
            UserManager.getInstance().bbsBmCount = info.bbsBmCount;
            UserManager.getInstance().demoVipRedPointShow = info.demoVipRedPointShow;
            UserManager.getInstance().showMessageNum = info.showMessageNum;
        });
    }

    @Override
    public void requestRecurringUser(Map<String, Object> params) {
        request(api().recurringUser(params), result -> {
            view.onRecurringUserLoaded(result);
            view.onRecurringUser(result);
        });
    }

    @Override
    public void requestTransactionReturn(Map<String, Object> params) {
        // Sent for its effect on the server; the result is ignored.
        request(api().joinActivity(params), result -> {
        });
    }

    @Override
    public void checkUpdate(String packageName, String channel, int versionCode) {
        // Uses answer directly because the reply is not a DataObject, so the view gets every 2xx
        // reply with a body, whatever it contains.
        answer(api().checkUpdate(packageName, channel, versionCode), result -> {
            view.onUpdateChecked(result);
            view.onUpdateVersion(result);
        });
    }

    @Override
    public void requestVipUnread() {
        // Both VIP requests send the same user params to the same endpoint and differ only in
        // which view callback gets the result.
        request(api().vipUnread(SignUtils.getUserParams(context)), view::onVipUnreadLoaded);
    }

    @Override
    public void requestVipUnreadSum() {
        request(api().vipUnread(SignUtils.getUserParams(context)), view::onVipUnreadSum);
    }

    @Override
    public void bindPushClient(String userId, String clientId) {
        // The binding's result is ignored; LoginPresenter sends the same binding through this
        // interface.
        request(api().bindPush(userId, clientId), result -> {
        });
    }

    @Override
    public void requestReceiveStatus(Map<String, Object> params) {
        request(api().receiveStatus(params), result -> {
            view.onReceiveStatusLoaded(result);
            view.onReceiveStatus(result);
        });
    }
}
