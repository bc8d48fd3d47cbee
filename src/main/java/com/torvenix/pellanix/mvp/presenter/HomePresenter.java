/*
 * Posts a type to the home info endpoint and, when the body arrives with status 1, posts it to the
 * view through the main-thread Handler. Any other outcome, including a transport failure, leaves
 * the view untouched, and no lifecycle check guards the delivery.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.torvenix.pellanix.data.model.home.BmAppInfo;
import com.torvenix.pellanix.mvp.contract.HomeContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Asks the home info of a type; a successful answer reaches the view on the main thread, a failed one nothing. */
public class HomePresenter implements HomeContract.Presenter {

    interface Api {
        @FormUrlEncoded
        @POST("api/home/v1/info")
        Call<BmAppInfo> info(@Field("type") int type);
    }

    private final HomeContract.View2 view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HomePresenter(HomeContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadData(int type) {
        StoreRetrofit.api(Api.class).info(type).enqueue(new Callback<BmAppInfo>() {
            @Override
            public void onResponse(Call<BmAppInfo> call, Response<BmAppInfo> response) {
                // Retrofit gives a null body for a non-2xx reply, so this one check drops HTTP
                // errors as well as refused answers.
                if (response.body() != null && response.body().getStatus() == 1) {
                    main.post(() -> view.showAppInfo(response.body()));
                }
            }

            @Override
            public void onFailure(Call<BmAppInfo> call, Throwable t) {
            }
        });
    }
}
