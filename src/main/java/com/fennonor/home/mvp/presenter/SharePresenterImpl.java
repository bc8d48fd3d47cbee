/*
 * Fetches what a share should show from the API server with Retrofit and hands the result to the
 * view, or null when anything fails. One Api client is built lazily and shared by every presenter
 * instance. Each getShareInfo call queues an asynchronous request, and both of its callbacks end
 * in deliver. deliver posts to the main Looper, so the view is always called on the UI thread.
 */
package com.fennonor.home.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.cyrebex.datahttp.interceptor.ReqLogInterceptor;
import com.fennonor.home.mvp.contract.ShareContract;
import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.task.BmShareInfo;
import com.torvenix.resource.ResourceConfig;

import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Asks the API server what a share shows and hands it to the view (null when it fails). */
public class SharePresenterImpl implements ShareContract.SharePresenter {

    interface Api {
        @GET("api/share/info")
        Call<DataObject<BmShareInfo>> getShareInfo(@QueryMap Map<String, Object> params);
    }

    /**
     * Shared by all instances and built once by api(). After the first call, later changes to the
     * "API_DOMAIN" property are not picked up.
     */
    private static Api api;

    private final ShareContract.ShareView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SharePresenterImpl(ShareContract.ShareView view) {
        this.view = view;
    }

    /**
     * Synchronized so that two threads arriving while api is still null cannot both build a
     * client.
     */
    private static synchronized Api api() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(ResourceConfig.getProperty("API_DOMAIN"))
                    .client(new OkHttpClient.Builder().addInterceptor(new ReqLogInterceptor()).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    @Override
    public void getShareInfo(Map<String, Object> params) {
        api().getShareInfo(params).enqueue(new Callback<DataObject<BmShareInfo>>() {
            @Override
            public void onResponse(Call<DataObject<BmShareInfo>> call, Response<DataObject<BmShareInfo>> response) {
                DataObject<BmShareInfo> body = response.body();
                // Only a present body with status 1 yields content. A missing body (for example an
                // HTTP error) or any other status delivers null, the same as a network failure.
                deliver(body != null && body.getStatus() == 1 ? body.getContent() : null);
            }

            @Override
            public void onFailure(Call<DataObject<BmShareInfo>> call, Throwable t) {
                deliver(null);
            }
        });
    }

    private void deliver(BmShareInfo info) {
        // The view is reached only through this post, so it runs on the main thread whichever
        // thread the callback used.
        main.post(() -> view.shareContent(info));
    }
}
