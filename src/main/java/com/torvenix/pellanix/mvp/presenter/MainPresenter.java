package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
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
        @GET("api/app/page-switch")
        Observable<DataObject<PageSwitchBean>> pageSwitch(@QueryMap Map<String, Object> params);

        @GET("api/app/common-switch")
        Observable<DataObject<CommonSwitchEntity>> commonSwitch(@Query("keys") String keys);

        @FormUrlEncoded
        @POST("api/app/version")
        Observable<UpdateVersion> checkUpdate(@Field("packageName") String packageName,
                                              @Field("channel") String channel, @Field("versionCode") int versionCode);

        @FormUrlEncoded
        @POST("api/user/info")
        Observable<DataObject<UserInfo>> userInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/recurring-user")
        Observable<DataObject<BmRecurringUserEntity>> recurringUser(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/receive-status")
        Observable<DataObject<BmReceiveStatus>> receiveStatus(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/join")
        Observable<DataObject<Object>> joinActivity(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/vip/rebate/unread")
        Observable<DataObject<VipUnreadSumBean>> vipUnread(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/push/bind")
        Observable<DataObject<Object>> bindPush(@Field("userId") String userId, @Field("clientId") String clientId);
    }

    /** The layout domain's page of the exit advert. */
    interface LayoutApi {
        @GET("api/layout/pages/exitPeacock")
        Observable<DataObject<AdvContentData>> exitAdvert();
    }

    /** The signed-in user's count of notices, which the main screens' red point shows. */
    static class UserInfo {
        int noticeCount;
    }

    private final Context context;
    private final MainContract.View view;

    public MainPresenter(Context context, MainContract.View view) {
        this.context = context;
        this.view = view;
    }

    private static MainApi api() {
        return StoreRetrofit.api(MainApi.class);
    }

    /** Runs the request; a reply of status 1 hands its content on. */
    private static <T> void request(Observable<DataObject<T>> request, Consumer<T> content) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (reply.getStatus() == 1) {
                        content.accept(reply.getContent());
                    }
                }, error -> {
                });
    }

    @Override
    public void requestPageSwitch() {
        requestPageSwitch(SignUtils.getPublicParams(context));
    }

    @Override
    public void requestPageSwitch(Map<String, Object> params) {
        request(api().pageSwitch(params), result -> {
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
        params.putAll(SignUtils.getUserParams(context));
        request(api().userInfo(params), info -> UserManager.getInstance().noticeCount = info.noticeCount);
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
        request(api().joinActivity(params), result -> {
        });
    }

    @Override
    public void checkUpdate(String packageName, String channel, int versionCode) {
        api().checkUpdate(packageName, channel, versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    view.onUpdateChecked(result);
                    view.onUpdateVersion(result);
                }, error -> {
                });
    }

    @Override
    public void requestVipUnread() {
        request(api().vipUnread(SignUtils.getUserParams(context)), view::onVipUnreadLoaded);
    }

    @Override
    public void requestVipUnreadSum() {
        request(api().vipUnread(SignUtils.getUserParams(context)), view::onVipUnreadSum);
    }

    @Override
    public void bindPushClient(String userId, String clientId) {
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
