/*
 * Creates the local Api through StoreRetrofit and posts the map as form fields. Every outcome is
 * reduced to a list or null, and deliver posts it to the view through one main-looper handler held
 * for the presenter's lifetime.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.information.InformationBean;
import com.torvenix.pellanix.mvp.contract.CourseContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests a page of articles from the API server and hands it to the view on the main thread
 * (null on failure).
 */
public class CoursePresenterImpl implements CourseContract.CoursePresenter {

    interface Api {
        @FormUrlEncoded
        @POST("api/information/v1/list")
        Call<DataObject<List<InformationBean>>> getInformationList(@FieldMap Map<String, String> params);
    }

    private final CourseContract.CourseView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CoursePresenterImpl(CourseContract.CourseView view) {
        this.view = view;
    }

    @Override
    public void getInformationList(HashMap<String, String> params) {
        StoreRetrofit.api(Api.class).getInformationList(params).enqueue(new Callback<DataObject<List<InformationBean>>>() {
            @Override
            public void onResponse(Call<DataObject<List<InformationBean>>> call, Response<DataObject<List<InformationBean>>> response) {
                DataObject<List<InformationBean>> body = response.body();
                // Null comes from an HTTP error, a missing body or a status other than 1, so the
                // view cannot tell these cases from a successful answer whose content is null.
                deliver(response.isSuccessful() && body != null && body.getStatus() == 1 ? body.getContent() : null);
            }

            @Override
            public void onFailure(Call<DataObject<List<InformationBean>>> call, Throwable t) {
                deliver(null);
            }
        });
    }

    private void deliver(List<InformationBean> list) {
        // Posting queues the view call on the main looper, so it runs there after any work already
        // queued, even when this code is already on the main thread.
        main.post(() -> view.onDataLoaded(list));
    }
}
