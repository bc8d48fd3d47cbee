/*
 * Holds one Retrofit call per recommend-page request and funnels all of them through call and
 * deliver. Every answer is therefore posted to the main thread and skipped when
 * ContextUtils.isDestroyed(context) is true. Each request method supplies only a consumer that
 * reads the body, where null stands for any transport or HTTP failure. Home and app-list answers
 * pick among error, empty and data callbacks. Activity, sign and task answers go through content,
 * so the view gets null unless status is 1. The suspension ball goes out as a sticky EventBus
 * event instead of to the view.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.CacheUtils;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.model.appinfo.SuspensionBallInfo;
import com.torvenix.pellanix.data.model.home.BmHomeActivityInfo;
import com.torvenix.pellanix.data.model.home.BmHomeNewTemplates;
import com.torvenix.pellanix.data.model.task.TaskReceiveInfo;
import com.torvenix.pellanix.data.model.task.UserSignInfo;
import com.torvenix.pellanix.mvp.contract.HomeContract2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The recommend page's requests. A first page that fails or is empty shows the error or no-data
 * page; a later one fails or ends the load-more. Answers reach the view on the main thread while
 * its screen lives.
 */
public class HomePresenter2 implements HomeContract2.Presenter {

    interface Api {
        @FormUrlEncoded
        @POST("api/layout/v1/home")
        Call<DataObject<List<BmHomeNewTemplates>>> getHomeData(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/app/v1/list")
        Call<DataObject<List<AppInfoEntity>>> getAppList(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/activity/v1/info")
        Call<DataObject<BmHomeActivityInfo>> getActivityInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/layout/v1/suspension-ball")
        Call<DataObject<SuspensionBallInfo>> getSuspensionBallInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/task/v1/sign-info")
        Call<DataObject<UserSignInfo>> getUserSignInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/task/v1/receive-info")
        Call<DataObject<TaskReceiveInfo>> getTaskReceiveInfo(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/app/v1/download/report")
        Call<DataObject<Object>> reportDownload(@FieldMap Map<String, Object> params);
    }

    private final Context context;
    private final HomeContract2.View view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HomePresenter2(Context context, HomeContract2.View view) {
        this.context = context;
        this.view = view;
    }

    private static Api api() {
        return StoreRetrofit.api(Api.class);
    }

    @Override
    public void getHomeData(Map<String, Object> params) {
        // params must carry pageNum as an Integer, and a missing key throws on unboxing before the
        // request is sent. Page 1 picks the full-page error and no-data views; any other page
        // picks the load-more ones.
        int page = (int) params.get("pageNum");
        call(api().getHomeData(params), body -> {
            // Null here means the request failed or the HTTP reply was not 2xx, so there is no
            // server message to show.
            if (body == null) {
                if (page == 1) {
                    view.showErrorView(null);
                } else {
                    view.homeDataLoadFailed();
                }
            } else if (body.getStatus() != 1) {
                if (page == 1) {
                    view.showErrorView(body.getMsg());
                } else {
                    view.homeDataLoadFailed();
                }
            } else if (body.getContent() == null || body.getContent().isEmpty()) {
                if (page == 1) {
                    view.showNoDataView();
                } else {
                    view.noHomeMoreData();
                }
            } else {
                // The first argument is true only on page 1, telling the view to replace its list
                // instead of appending.
                view.setHomeData(page == 1, 0, body.getContent());
            }
        });
    }

    @Override
    public void getAppList(Map<String, Object> params) {
        call(api().getAppList(params), body -> {
            // Unlike getHomeData, failure here has no page split: any failed or refused answer
            // goes to the same callback.
            if (body == null || body.getStatus() != 1) {
                view.appDataLoadFailed();
            } else if (body.getContent() == null || body.getContent().isEmpty()) {
                view.noAppStoreData();
            } else {
                view.setAppListData(body.getContent());
            }
        });
    }

    @Override
    public void getCategoryData(int position, Map<String, Object> params) {
        // Uses the same list endpoint as getAppList, but tags the answer with the tab position. It
        // also echoes pageNum, pageSize and dataId from the sent params so the view can place the
        // answer. Failed or refused answers are dropped.
        call(api().getAppList(params), body -> {
            if (body != null && body.getStatus() == 1) {
                view.setCategoryData(position, params.get("pageNum"), params.get("pageSize"), params.get("dataId"), body);
            }
        });
    }

    @Override
    public void getActivityInfo(Map<String, Object> params) {
        call(api().getActivityInfo(params), body -> view.setHomeActivityInfo(content(body)));
    }

    @Override
    public void getSuspensionBallInfo(Map<String, Object> params) {
        call(api().getSuspensionBallInfo(params), body -> {
            SuspensionBallInfo info = content(body);
            if (info != null) {
                // postSticky keeps the last event in EventBus, so a subscriber registered later
                // still receives it. Nothing is posted when content is null.
                EventBus.getDefault().postSticky(info);
            }
        });
    }

    @Override
    public void getUserSignInfo(Map<String, Object> params) {
        call(api().getUserSignInfo(params), body -> view.setUserSignInfo(content(body)));
    }

    @Override
    public void getTaskReceiveInfo(Map<String, Object> params) {
        call(api().getTaskReceiveInfo(params), body -> view.setTaskReceiveInfo(content(body)));
    }

    @Override
    public void reportDownload(Map<String, Object> params) {
        // The answer is ignored; the request is sent only for its effect on the server.
        call(api().reportDownload(params), body -> {
        });
    }

    @Override
    public void saveHomeCache(Application application, String key, List<BmHomeNewTemplates> data) {
        // The list is copied into a new ArrayList before caching, so later additions or removals
        // on data do not touch what is handed to the cache. A null data throws here.
        CacheUtils.get(application).put(key, new ArrayList<>(data));
    }

    /**
     * Collapses a failed request, a null body and a status other than 1 into null, so every view
     * setter fed by it must accept null.
     */
    private static <T> T content(DataObject<T> body) {
        return body != null && body.getStatus() == 1 ? body.getContent() : null;
    }

    /** Hands the answer's body (null when the request failed) to the view on the main thread. */
    private <T> void call(Call<DataObject<T>> call, Consumer<DataObject<T>> onAnswer) {
        call.enqueue(new Callback<DataObject<T>>() {
            @Override
            public void onResponse(Call<DataObject<T>> c, Response<DataObject<T>> response) {
                // A non-2xx reply counts as failure even if it carries a body, so the consumer
                // sees null just as on a transport error.
                deliver(onAnswer, response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<DataObject<T>> c, Throwable t) {
                deliver(onAnswer, null);
            }
        });
    }

    private <T> void deliver(Consumer<DataObject<T>> onAnswer, DataObject<T> body) {
        main.post(() -> {
            // The check runs on the main thread at delivery time, not when the reply arrived, so a
            // screen destroyed in between gets nothing.
            if (!ContextUtils.isDestroyed(context)) {
                onAnswer.accept(body);
            }
        });
    }
}
