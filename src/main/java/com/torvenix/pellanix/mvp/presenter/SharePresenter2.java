/*
 * Fetches activity page data, builds the user's H5 link and reports shares. All four go through
 * request, which enqueues a call on the API domain's client and replays the outcome on the main
 * thread. A non-null body goes to the method's own handler, so handlers never see null. WebApi is
 * resolved again through StoreRetrofit on each call.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.torvenix.pellanix.data.H5Url;
import com.torvenix.pellanix.data.model.appinfo.ActivityInfo;
import com.torvenix.pellanix.data.model.appinfo.ActivityShareInfo;
import com.torvenix.pellanix.mvp.contract.ShareContract3;

import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The in-app browser's requests; a refused or failed one reaches the view as showError. */
public class SharePresenter2 implements ShareContract3.SharePresenter {

    /** The API domain's endpoints of activity pages. */
    interface WebApi {
        @GET("api/activity/info")
        Call<ActivityInfo> activityInfo(@Query("activityId") int activityId);

        @GET("api/activity/share-info")
        Call<DataObject<ActivityShareInfo>> shareInfo(@Query("activityCode") String activityCode);

        @FormUrlEncoded
        @POST("api/h5/user-url")
        Call<H5Url> h5Url(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/share/report")
        Call<DataObject<Object>> reportShare(@FieldMap Map<String, Object> params);
    }

    private final ShareContract3.View2 view;

    public SharePresenter2(ShareContract3.View2 view) {
        this.view = view;
    }

    private static WebApi api() {
        return StoreRetrofit.api(WebApi.class);
    }

    /**
     * Generic bridge from a Retrofit call to a reply handler. The body is read on the callback's
     * thread, and both branches are posted, so reply and showError run on the main thread.
     */
    private <T> void request(Call<T> request, Consumer<T> reply) {
        // A new Handler per request, bound to the main looper, so it works the same whatever
        // thread request is called from.
        Handler main = new Handler(Looper.getMainLooper());
        request.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                main.post(() -> {
                    // Retrofit leaves the body null for an unsuccessful HTTP status as well as for
                    // an empty one, and either case is reported with no message.
                    if (body == null) {
                        view.showError(null);
                    } else {
                        reply.accept(body);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // The throwable's message can itself be null, so showError may receive null from
                // this path too.
                main.post(() -> view.showError(t.getMessage()));
            }
        });
    }

    @Override
    public void getActivityInfo(int activityId) {
        request(api().activityInfo(activityId), info -> {
            // Status 1 with content is the only success; any other status, or empty content, falls
            // to showError(null).
            if (info.getStatus() == 1 && info.getContent() != null) {
                view.showActivityContent(info.getContent());
            } else {
                view.showError(null);
            }
        });
    }

    @Override
    public void getActivityShareInfo(String activityCode) {
        // A refused reply still reaches setShareInfo, with null, rather than showError.
        request(api().shareInfo(activityCode), reply -> view.setShareInfo(reply.getStatus() == 1 ? reply.getContent() : null));
    }

    @Override
    public void getH5Url(String userIdUrl, String outId, String username, Context context) {
        // The signed user parameters are extended with the three link fields; each argument is
        // passed to put unchanged.
        Map<String, Object> params = SignUtils.getUserParams(context);
        params.put("userIdUrl", userIdUrl);
        params.put("outId", outId);
        params.put("username", username);
        // The whole H5Url body goes to the view, with no status check here.
        request(api().h5Url(params), view::onH5UrlLoaded);
    }

    @Override
    public void reportShareSuccess(Map<String, Object> params) {
        // The reply is ignored; only an empty body or a failure has an effect, through showError.
        request(api().reportShare(params), reply -> {
        });
    }
}
