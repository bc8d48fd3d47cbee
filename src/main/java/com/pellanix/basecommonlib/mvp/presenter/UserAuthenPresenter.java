/*
 * Each call gets the Api proxy from api(), which builds it once and shares it between all
 * presenters, then enqueues the request. The HTTP callbacks and the case where the call cannot
 * even be built all go through deliver(), so the view gets exactly one onUserAuthen per request,
 * always posted to the main thread.
 */
package com.pellanix.basecommonlib.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyrebex.datahttp.interceptor.ReqLogInterceptor;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.ModuleUserAuthenBean;
import com.pellanix.basecommonlib.mvp.contract.UserAuthenContract;
import com.torvenix.resource.ResourceConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests the user's real-name state for a module from the API server and hands it to the view
 * on the main thread (null on failure). Nothing is handed to a view whose screen is gone.
 */
public class UserAuthenPresenter implements UserAuthenContract.Presenter {

    /** The API endpoint, relative to the API domain. */
    interface Api {
        @FormUrlEncoded
        @POST("api/user/v1/real-name/module-status")
        Call<DataObject<ModuleUserAuthenBean>> getModuleUserAuthen(@FieldMap Map<String, Object> params);
    }

    /**
     * Shared by every presenter instance; null until the first successful api() call, then reused
     * for the life of the process.
     */
    private static Api api;

    private final Context context;
    private final UserAuthenContract.View view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UserAuthenPresenter(Context context, UserAuthenContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Synchronized on the class so two first requests cannot build two clients; the API_DOMAIN
     * property is read only when building, so a later change to it is not picked up.
     */
    private static synchronized Api api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ReqLogInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(ResourceConfig.getProperty("API_DOMAIN"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    @Override
    public void getUserAuthen(Map<String, Object> params) {
        // Copied out before the request so the result can be labelled with its module even when it
        // fails; a moduleCode of 3 becomes "3", and a missing map or key gives null.
        final String moduleCode = params == null || params.get("moduleCode") == null
                ? null : String.valueOf(params.get("moduleCode"));
        Call<DataObject<ModuleUserAuthenBean>> call;
        // Building the service can throw, for instance when the configured base URL is missing or
        // malformed; the view then gets null, and since api stays null the next call tries again.
        try {
            call = api().getModuleUserAuthen(params);
        } catch (RuntimeException e) {
            deliver(null, moduleCode);
            return;
        }
        call.enqueue(new Callback<DataObject<ModuleUserAuthenBean>>() {
            @Override
            public void onResponse(Call<DataObject<ModuleUserAuthenBean>> c, Response<DataObject<ModuleUserAuthenBean>> response) {
                DataObject<ModuleUserAuthenBean> body = response.body();
                // Only an HTTP success whose parsed body has status 1 counts; a 200 reply with
                // status 0, or an empty body, delivers null.
                boolean ok = response.isSuccessful() && body != null && body.getStatus() == 1;
                deliver(ok ? body.getContent() : null, moduleCode);
            }

            @Override
            public void onFailure(Call<DataObject<ModuleUserAuthenBean>> c, Throwable t) {
                deliver(null, moduleCode);
            }
        });
    }

    /**
     * Posting makes even the early failure path in getUserAuthen asynchronous, and the destroyed
     * check runs when the post runs, not when the result arrived.
     */
    private void deliver(final ModuleUserAuthenBean bean, final String moduleCode) {
        main.post(() -> {
            if (view != null && !ContextUtils.isDestroyed(context)) {
                view.onUserAuthen(bean, moduleCode);
            }
        });
    }
}
