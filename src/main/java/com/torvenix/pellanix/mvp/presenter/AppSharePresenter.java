/*
 * Sends an app detail screen's requests. App info goes through StoreDetailService and the rest
 * through the DetailApi declared here, created by StoreRetrofit. Every call goes through request,
 * which enqueues it and posts the body to the main looper, turning a transport failure into null
 * so each handler has one path for both outcomes. A failed peripheral request is dropped without
 * telling the view.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.appdetails.PeripheralInformationEntity;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.pellanix.http.StoreDetailService;
import com.torvenix.pellanix.mvp.contract.AppShareContract;

import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Requests of an app's detail screen; each answer reaches the view on the main thread. */
public class AppSharePresenter implements AppShareContract.Presenter {

    /**
     * Endpoints used only by this presenter; their paths resolve against the base URL of
     * StoreRetrofit's client.
     */
    interface DetailApi {
        @GET("api/app/peripheral-info")
        Call<DataObject<PeripheralInformationEntity>> peripheralInfo(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/app/collect")
        Call<DataObject> collect(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/app/collect/cancel")
        Call<DataObject> cancelCollect(@FieldMap Map<String, Object> params);

        @GET("api/share/info")
        Call<DataObject<BmShareInfo>> shareInfo(@QueryMap Map<String, Object> params);
    }

    private final AppShareContract.View2 view;

    public AppSharePresenter(AppShareContract.View2 view) {
        this.view = view;
    }

    private static DetailApi api() {
        return StoreRetrofit.api(DetailApi.class);
    }

    /** Hands the body (null on a failure) to the reply on the main thread. */
    private static <T> void request(Call<T> call, Consumer<T> reply) {
        // A new Handler per call, bound to the main looper, so the reply runs on the UI thread
        // whatever thread delivers Retrofit's callback.
        Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // An HTTP error status also lands here, and response.body() is then null, so the
                // reply sees the same null as after a transport failure.
                main.post(() -> reply.accept(response.body()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                main.post(() -> reply.accept(null));
            }
        });
    }

    @Override
    public void getAppInfo(Map<String, Object> params) {
        request(StoreDetailService.get().appInfo(params), body -> {
            if (body != null && body.getStatus() == 1) {
                view.onAppInfoLoaded(body.getContent(), body.getMsg());
            } else {
                // The failure path still calls the view, with null content and the server's
                // message, or an empty string when there was no body.
                view.onAppInfoLoaded(null, body == null ? "" : body.getMsg());
            }
        });
    }

    @Override
    public void getPeripheralInfo(Map<String, Object> params) {
        request(api().peripheralInfo(params), body -> {
            if (body != null && body.getStatus() == 1) {
                view.onPeripheralInfo(body.getContent());
            }
        });
    }

    @Override
    public void collect(Map<String, Object> params) {
        // The raw body, null included, goes to the view, which decides success; true marks a
        // collect and false a cancel.
        request(api().collect(params), body -> view.onFavoriteResult(body, true));
    }

    @Override
    public void cancelCollect(Map<String, Object> params) {
        request(api().cancelCollect(params), body -> view.onFavoriteResult(body, false));
    }

    @Override
    public void getShareInfo(Map<String, Object> params) {
        request(api().shareInfo(params), body -> view.onShareInfo(body != null && body.getStatus() == 1 ? body.getContent() : null));
    }
}
