/*
 * Sends the "my" tab's requests and hands each result to the one MyView held in view. Most calls
 * build a MyApi through WalletClient and run it through the private request helper, which
 * subscribes on the io scheduler, observes on the main thread and passes the content on only for
 * status 1. The menu, unread-count and collected-sync calls subscribe directly, because their
 * replies are not unwrapped from a DataObject by that helper. The page switch, real-name state and
 * forum speech permission go through StoreRetrofit, UserAuthenPresenter and ForumDomainRetrofit.
 * The only state is the view field.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.mvp.presenter.UserAuthenPresenter;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.torvenix.chongya.basecommons.network.ForumDomainRetrofit;
import com.torvenix.pellanix.data.model.appinfo.BamenPeas;
import com.torvenix.pellanix.data.model.messageCenter.UnReadMessageCountEntity;
import com.torvenix.pellanix.data.model.mine.MyMenuBean;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.data.model.task.RedPointInfo;
import com.torvenix.pellanix.data.model.task.TaskCenterInfo;
import com.torvenix.pellanix.mvp.contract.MyContract;
import com.torvenix.pellanix.mvp.model.WalletClient;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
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
 * The "my" tab's requests. The menu's failure goes to onMenuFailed, the balances' to
 * onRequestFailed; the other requests answer nothing on failure.
 */
public class MyPresenter {

    /** The "my" tab's endpoints on the user domain. */
    public interface MyApi {
        /**
         * Returns MyMenuBean rather than a DataObject, so requestMenu reads its status itself
         * instead of using the request helper.
         */
        @GET("api/wallet/my/menu")
        Flowable<MyMenuBean> menu(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/wallet/my/peas")
        Flowable<DataObject<BamenPeas>> peas(@FieldMap Map<String, Object> params);

        /**
         * The user id is sent as its own query parameter next to the signed parameter map.
         */
        @GET("api/wallet/my/bean")
        Flowable<DataObject<String>> beanTotal(@Query("userId") long userId, @QueryMap Map<String, Object> params);

        @GET("api/wallet/my/tasks")
        Flowable<DataObject<TaskCenterInfo>> taskCenter(@QueryMap Map<String, Object> params);

        @GET("api/wallet/my/red-points")
        Flowable<DataObject<List<RedPointInfo>>> redPoints(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/wallet/my/red-points/clear")
        Flowable<DataObject<Object>> clearRedPoint(@Field("code") String code, @FieldMap Map<String, Object> params);

        /**
         * Returns the entity itself, which requestUnreadMessageCount hands to the view without any
         * status check.
         */
        @GET("api/wallet/my/unread")
        Flowable<UnReadMessageCountEntity> unreadCount(@Query("userId") long userId);

        @FormUrlEncoded
        @POST("api/wallet/my/collected/sync")
        Flowable<DataObject<Object>> syncCollected(@FieldMap Map<String, Object> params);

        @GET("api/wallet/my/share-info")
        Flowable<DataObject<BmShareInfo>> shareInfo(@QueryMap Map<String, Object> params);
    }

    /** The forum's permission to post in a board. */
    interface SpeechApi {
        /**
         * Returns a Retrofit Call rather than a Flowable, so requestSpeechPermission enqueues it
         * with a Callback.
         */
        @FormUrlEncoded
        @POST("forum/speech_permission")
        Call<MsgInfo> speechPermission(@FieldMap Map<String, String> params);
    }

    /**
     * Target of every result and failure callback below; requestMenu and requestRealNameState also
     * take its context for signing and for the auth presenter.
     */
    private final MyContract.MyView view;

    public MyPresenter(MyContract.MyView view) {
        this.view = view;
    }

    /**
     * Asks WalletClient.create for a MyApi on every request instead of keeping one in a field.
     */
    private static MyApi api() {
        return WalletClient.create(MyApi.class);
    }

    /** Runs the request on the io thread; a reply of status 1 hands its content on. */
    private static <T> void request(Flowable<DataObject<T>> request, Consumer<T> content, Runnable failed) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Only status 1 counts as success, and the content is passed on even if it is
                    // null. Any other status, and any stream error, runs failed. When failed is
                    // null, both kinds of failure are dropped and the view hears nothing.
                    if (reply.getStatus() == 1) {
                        content.accept(reply.getContent());
                    } else if (failed != null) {
                        failed.run();
                    }
                }, error -> {
                    if (failed != null) {
                        failed.run();
                    }
                });
    }

    /** Runs a screen's request: a reply of status 1 hands its content on, another shows its message (not signed in). */
    public static <T> void request(Context context, Flowable<DataObject<T>> request, Consumer<T> content) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (reply.getStatus() == 1) {
                        content.accept(reply.getContent());
                    } else {
                        ToastUtils.show(context, reply.getMsg());
                    }
                }, error -> {
                });
    }

    public void requestMenu() {
        api().menu(SignUtils.getPublicParams(view.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    // Success needs both status 1 and non-null content. A status-1 reply with
                    // empty content still reports onMenuFailed.
                    if (menu.getStatus() == 1 && menu.getContent() != null) {
                        view.onMenuLoaded(menu.getContent());
                    } else {
                        view.onMenuFailed();
                    }
                }, error -> view.onMenuFailed());
    }

    /**
     * Both a non-1 status and a network error on the peas balance call onRequestFailed.
     */
    public void requestBamenPeas(Map<String, Object> params) {
        request(api().peas(params), view::showBamenPeas, view::onRequestFailed);
    }

    public void requestBmBean(long userId, Map<String, Object> params) {
        request(api().beanTotal(userId, params), view::showBmBean, view::onRequestFailed);
    }

    /** The user's tasks, whose new-user rewards the tab keeps. */
    public void requestUserInfo(Map<String, Object> params) {
        // A null failed action means a failed task request leaves the view unchanged.
        request(api().taskCenter(params), view::onTaskCenterInfo, null);
    }

    public void requestRedPoints(Context context) {
        // The signed parameters come from the context passed in, not from the view's context.
        request(api().redPoints(SignUtils.getPublicParams(context)), view::showRedPoints, null);
    }

    public void clearRedPoint(Context context, String code) {
        // The empty consumer discards the reply's content, and the null failed action drops
        // failures, so the view is never told the outcome.
        request(api().clearRedPoint(code, SignUtils.getPublicParams(context)), result -> {
        }, null);
    }

    public void requestUnreadMessageCount(long userId) {
        api().unreadCount(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showUnreadMessageCount, error -> {
                });
    }

    public void syncCollectedApps(Map<String, Object> params) {
        api().syncCollected(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onCollectedSynced, error -> {
                });
    }

    public void requestShareInfo(Map<String, Object> params) {
        // Failure calls showLoadError with null, so no error text is supplied.
        request(api().shareInfo(params), view::onShareInfo, () -> view.showLoadError(null));
    }

    public void requestPageSwitch(Map<String, Object> params) {
        // Uses the main screen's MainApi on the store domain. Retrofit delivers enqueued callbacks
        // on Android's main thread.
        StoreRetrofit.api(MainPresenter.MainApi.class).pageSwitch(params).enqueue(new Callback<DataObject<com.torvenix.pellanix.data.model.appinfo.PageSwitchBean>>() {
            @Override
            public void onResponse(Call<DataObject<com.torvenix.pellanix.data.model.appinfo.PageSwitchBean>> call,
                                   Response<DataObject<com.torvenix.pellanix.data.model.appinfo.PageSwitchBean>> response) {
                // Only a present body with status 1 reaches the view; an empty body, a non-1
                // status or a network failure does nothing.
                if (response.body() != null && response.body().getStatus() == 1) {
                    view.onPageSwitch(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<DataObject<com.torvenix.pellanix.data.model.appinfo.PageSwitchBean>> call, Throwable t) {
            }
        });
    }

    public void requestRealNameState(Map<String, Object> params) {
        // Delegates the whole request to UserAuthenPresenter, whose answer goes straight to
        // onRealNameState.
        new UserAuthenPresenter(view.getContext(), view::onRealNameState).getUserAuthen(params);
    }

    public void requestSpeechPermission(Map<String, String> params) {
        ForumDomainRetrofit.Companion.getInstance1().getApiService(SpeechApi.class).speechPermission(params)
                .enqueue(new Callback<MsgInfo>() {
                    @Override
                    public void onResponse(Call<MsgInfo> call, Response<MsgInfo> response) {
                        // Retrofit's body() is null for a non-2xx response, so the view can
                        // receive null here.
                        view.onSpeechPermission(response.body());
                    }

                    @Override
                    public void onFailure(Call<MsgInfo> call, Throwable t) {
                        // A network failure passes the throwable's message, which may itself be
                        // null.
                        view.showLoadError(t.getMessage());
                    }
                });
    }
}
