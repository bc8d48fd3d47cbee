/*
 * Uses the local Api through StoreRetrofit. The indicators for a page code are reduced to an
 * entity or null and posted to the view on the main looper. The state report is sent with both of
 * its callbacks empty. deliver checks the context before touching the view, so an answer that
 * arrives after the screen is destroyed is dropped.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.mvp.contract.GameClassifyContract;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Loads a page's classify groups and hands them to the view on the main thread (null on failure);
 * reports the user's state, whose answer the screen does not use.
 */
public class GameClassifyPresenter implements GameClassifyContract.Presenter {

    interface Api {
        /**
         * pageCode goes out as a query parameter.
         */
        @GET("api/layout/v1/indicator")
        Call<DataObject<BmIndicatorEntity>> getIndicators(@Query("pageCode") String pageCode);

        @FormUrlEncoded
        @POST("api/user/v1/state/report")
        Call<DataObject<Object>> reportUserState(@FieldMap Map<String, Object> params);
    }

    private final Context context;
    private final GameClassifyContract.GameClassifyView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GameClassifyPresenter(Context context, GameClassifyContract.GameClassifyView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadIndicators(String pageCode) {
        StoreRetrofit.api(Api.class).getIndicators(pageCode).enqueue(new Callback<DataObject<BmIndicatorEntity>>() {
            @Override
            public void onResponse(Call<DataObject<BmIndicatorEntity>> call, Response<DataObject<BmIndicatorEntity>> response) {
                DataObject<BmIndicatorEntity> body = response.body();
                // An HTTP error, a missing body and a status other than 1 all become null, the
                // same as a transport failure.
                deliver(response.isSuccessful() && body != null && body.getStatus() == 1 ? body.getContent() : null);
            }

            @Override
            public void onFailure(Call<DataObject<BmIndicatorEntity>> call, Throwable t) {
                deliver(null);
            }
        });
    }

    private void deliver(BmIndicatorEntity entity) {
        main.post(() -> {
            // The check runs on the main thread at delivery time, not when the request started, so
            // a screen closed in between is skipped.
            if (!ContextUtils.isDestroyed(context)) {
                view.showIndicators(entity);
            }
        });
    }

    @Override
    public void reportUserState(Map<String, Object> params) {
        // Every answer and failure is ignored; nothing is retried or shown.
        StoreRetrofit.api(Api.class).reportUserState(params).enqueue(new Callback<DataObject<Object>>() {
            @Override
            public void onResponse(Call<DataObject<Object>> call, Response<DataObject<Object>> response) {
            }

            @Override
            public void onFailure(Call<DataObject<Object>> call, Throwable t) {
            }
        });
    }
}
