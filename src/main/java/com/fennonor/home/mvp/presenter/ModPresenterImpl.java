/*
 * Both loads are asynchronous Retrofit calls made through one Retrofit instance shared by the
 * process. Every result is posted to the main thread before the view sees it. The banner and MODs
 * arrive as raw JSON and are parsed into AdvAndMod only when the status is 1, while the app
 * bundles come already typed. loadAdvAndMod always ends in onRefreshFinished, and loadAppList
 * always ends in exactly one onEntitiesLoaded, null on failure.
 */
package com.fennonor.home.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.fennonor.home.mvp.contract.ModContract;
import com.fennonor.home.mvp.model.entity.AdvAndModEntity;
import com.fennonor.home.mvp.model.entity.BaseJsonEntity;
import com.fennonor.http.MODApiService;
import com.google.gson.Gson;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.resource.ResourceConfig;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Asks the API server for the sandbox home's banner and MODs, and for its app bundles. */
public class ModPresenterImpl implements ModContract.ModPresenter {

    /** The home's banner and its recommended MODs. */
    static class AdvAndMod {
        /**
         * Gson maps these fields by name, so they must match the JSON keys banner and mod.
         */
        List<AdvAndModEntity> banner;
        List<AdvAndModEntity> mod;
    }

    interface Api {
        @GET("api/mod/apps")
        Call<DataObject<List<AppInfoEntity>>> getAppList(@QueryMap Map<String, Object> params);
    }

    private static Retrofit retrofit;

    private final ModContract.ModView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ModPresenterImpl(ModContract.ModView view) {
        this.view = view;
    }

    /**
     * Synchronized so two first calls cannot build two Retrofit instances; the base URL is read
     * only on that first build, so a later change to API_DOMAIN has no effect.
     */
    private static synchronized <T> T api(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ResourceConfig.getProperty("API_DOMAIN"))
                    // Signed as the app's API requests are, which the API server checks.
                    .client(new OkHttpClient.Builder().addInterceptor(new com.torvenix.chongya.f.HeaderInterceptor()).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    @Override
    public void loadAdvAndMod() {
        api(MODApiService.class).getHomeBannerAndModData().enqueue(new Callback<BaseJsonEntity>() {
            @Override
            public void onResponse(Call<BaseJsonEntity> call, Response<BaseJsonEntity> response) {
                BaseJsonEntity body = response.body();
                // A status other than 1, an empty body or null content gives null and skips both
                // lists; Gson leaves banner or mod null when that key is missing, and the view
                // receives that null.
                AdvAndMod content = body != null && body.getStatus() == 1 ? new Gson().fromJson(body.getContent(), AdvAndMod.class) : null;
                // Posting through the main Handler keeps every view call on the main thread,
                // whatever thread ran the callback.
                main.post(() -> {
                    if (content != null) {
                        view.onBannerLoaded(content.banner);
                        view.onModLoaded(content.mod);
                    }
                    // Runs whether or not the content parsed, so the refresh always ends;
                    // onFailure reaches the same callback.
                    view.onRefreshFinished();
                });
            }

            @Override
            public void onFailure(Call<BaseJsonEntity> call, Throwable t) {
                main.post(view::onRefreshFinished);
            }
        });
    }

    @Override
    public void loadAppList(Map<String, Object> params, int type) {
        api(Api.class).getAppList(params).enqueue(new Callback<DataObject<List<AppInfoEntity>>>() {
            @Override
            public void onResponse(Call<DataObject<List<AppInfoEntity>>> call, Response<DataObject<List<AppInfoEntity>>> response) {
                DataObject<List<AppInfoEntity>> body = response.body();
                // A status other than 1 or an empty body gives null, the same value a network
                // failure sends, so the view cannot tell the two apart.
                List<AppInfoEntity> entities = body != null && body.getStatus() == 1 ? body.getContent() : null;
                // type is passed back unchanged so the view knows which bundle, 1 or 2, the list
                // belongs to.
                main.post(() -> view.onEntitiesLoaded(entities, type));
            }

            @Override
            public void onFailure(Call<DataObject<List<AppInfoEntity>>> call, Throwable t) {
                main.post(() -> view.onEntitiesLoaded(null, type));
            }
        });
    }
}
