/*
 * Sends the caller's paging params to the H5 games layout endpoint and picks a first-page or
 * load-more view callback from the pageNum read before sending. Retrofit's callbacks may run off
 * the main thread, so success and failure both go through the shared main-thread Handler. Each
 * posted step is skipped when ContextUtils.isDestroyed(context) returns true at delivery time.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.mvp.contract.H5GameHomeContract;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Loads the H5 games page's templates. The first page fills the list, or shows the empty or the
 * failure page; a later page is appended, or ends or fails the load-more.
 */
public class H5GameHomePresenter implements H5GameHomeContract.Presenter {

    interface Api {
        @FormUrlEncoded
        @POST("api/layout/v1/h5-games")
        Call<DataObject<List<BmHomeNewTemplates>>> getHomeData(@FieldMap Map<String, Object> params);
    }

    private final Context context;
    private final H5GameHomeContract.H5GameHomeView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public H5GameHomePresenter(Context context, H5GameHomeContract.H5GameHomeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadHomeData(Map<String, Object> params) {
        // params must hold pageNum as an Integer; the cast unboxes it, so a missing key throws
        // here before any request is sent. It is read now because both callbacks need it to tell
        // the first page from later ones.
        int page = (int) params.get("pageNum");
        StoreRetrofit.api(Api.class).getHomeData(params).enqueue(new Callback<DataObject<List<BmHomeNewTemplates>>>() {
            @Override
            public void onResponse(Call<DataObject<List<BmHomeNewTemplates>>> call, Response<DataObject<List<BmHomeNewTemplates>>> response) {
                DataObject<List<BmHomeNewTemplates>> body = response.body();
                // Three cases count as failure: a non-2xx reply, a body that could not be read, or
                // a server status other than 1. Only a received body's message is passed on, so a
                // transport failure shows a null message.
                if (!response.isSuccessful() || body == null || body.getStatus() != 1) {
                    deliverFailure(page, body != null ? body.getMsg() : null);
                    return;
                }
                List<BmHomeNewTemplates> templates = body.getContent();
                main.post(() -> {
                    if (ContextUtils.isDestroyed(context)) {
                        return;
                    }
                    // A null content and an empty list are handled alike: page 1 with nothing
                    // shows the empty page, while page 3 with nothing ends the load-more.
                    if (templates == null || templates.isEmpty()) {
                        if (page == 1) {
                            view.showEmpty();
                        } else {
                            view.showLoadMoreEnd();
                        }
                    } else {
                        // The first argument tells the view to replace rather than append, and it
                        // is true only for page 1.
                        view.showHomeData(page == 1, page, templates);
                    }
                });
            }

            @Override
            public void onFailure(Call<DataObject<List<BmHomeNewTemplates>>> call, Throwable t) {
                deliverFailure(page, null);
            }
        });
    }

    /**
     * Shared by onResponse and onFailure so both failure paths choose the view callback the same
     * way. msg reaches the view only on the first page; the load-more failure takes none.
     */
    private void deliverFailure(int page, String msg) {
        main.post(() -> {
            if (ContextUtils.isDestroyed(context)) {
                return;
            }
            if (page == 1) {
                view.showLoadFailure(msg);
            } else {
                view.showLoadMoreFailed();
            }
        });
    }
}
