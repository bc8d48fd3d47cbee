/*
 * Sends a GET for a page code's indicator layout and answers the view exactly once per request. It
 * passes the content when the reply is 2xx with status 1, and null otherwise. Both paths post
 * through the main-thread Handler.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.BmIndicatorEntity;
import com.torvenix.pellanix.mvp.contract.IndicatorContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Loads a page's tabs (its indicator templates) and hands them to the view on the main thread, null on failure. */
public class IndicatorPresenterImpl implements IndicatorContract.IndicatorPresenter {

    interface Api {
        @GET("api/layout/v1/indicator")
        Call<DataObject<BmIndicatorEntity>> getIndicators(@Query("pageCode") String pageCode);
    }

    private final IndicatorContract.IndicatorView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public IndicatorPresenterImpl(IndicatorContract.IndicatorView view) {
        this.view = view;
    }

    @Override
    public void loadIndicator(String pageCode) {
        StoreRetrofit.api(Api.class).getIndicators(pageCode).enqueue(new Callback<DataObject<BmIndicatorEntity>>() {
            @Override
            public void onResponse(Call<DataObject<BmIndicatorEntity>> call, Response<DataObject<BmIndicatorEntity>> response) {
                DataObject<BmIndicatorEntity> body = response.body();
                // The entity is extracted on the callback thread, so the posted lambda only
                // carries a value. A status 1 body with null content also yields null.
                BmIndicatorEntity entity = response.isSuccessful() && body != null && body.getStatus() == 1 ? body.getContent() : null;
                main.post(() -> view.showIndicator(entity));
            }

            @Override
            public void onFailure(Call<DataObject<BmIndicatorEntity>> call, Throwable t) {
                main.post(() -> view.showIndicator(null));
            }
        });
    }
}
