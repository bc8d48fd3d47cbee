/*
 * Three paged loaders (app list, search and server list) build their params through page, which
 * owns the shared paging state. Each hands the reply to a PageCallback stamped with the current
 * generation. That callback posts to the main thread, where answers from an older generation are
 * dropped and the rest reach deliver. deliver drives the LoadService page states and the adapter's
 * load-more footer, and advances nextPage. Search labels are a separate unpaged request that
 * reaches the view only on success.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kingja.loadsir.core.LoadService;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.torvenix.basecommonres.view.EmptyCallback;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;
import com.torvenix.pellanix.data.appdetails.AppInfoEntity;
import com.torvenix.pellanix.data.homepage.HomeSearchLabel;
import com.torvenix.pellanix.mvp.contract.ListContract;
import com.torvenix.pellanix.mvp.ui.adapter.AppCommonAdapter;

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
 * Loads the pages of a common app list into its adapter: the first page replaces the rows (or
 * shows the empty, timeout or error state), a later one is appended, and a short page ends the
 * load-more. The view hears of every load's end.
 */
public class ListPresenterImpl implements ListContract.ListPresenter {

    /**
     * A page shorter than this is taken as the last one, which ends the load-more.
     */
    static final int PAGE_SIZE = 10;

    interface Api {
        @FormUrlEncoded
        @POST("api/app/v1/list")
        Call<DataObject<List<AppInfoEntity>>> getAppList(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/search/v1/apps")
        Call<DataObject<List<AppInfoEntity>>> searchApps(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/app/v1/kaifu")
        Call<DataObject<List<AppInfoEntity>>> getServerList(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/search/v1/labels")
        Call<DataObject<List<HomeSearchLabel>>> getSearchLabels(@FieldMap Map<String, Object> params);
    }

    private AppCommonAdapter adapter;
    private final Context context;
    private final LoadService loadService;
    private ListContract.ListView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The page the next load-more asks for (the first page is 0). */
    private int nextPage;
    /** Bumped by every refresh so that answers to earlier requests are dropped. */
    private int generation;

    public ListPresenterImpl(AppCommonAdapter adapter, Context context, LoadService loadService, ListContract.ListView view) {
        this.adapter = adapter;
        this.context = context;
        this.loadService = loadService;
        this.view = view;
    }

    /**
     * Must run before the PageCallback is built, because refresh resets nextPage and bumps
     * generation here, and the callback copies generation when constructed. A load-more keeps both
     * and asks for nextPage as it stands.
     */
    private Map<String, Object> page(boolean refresh) {
        if (refresh) {
            nextPage = 0;
            generation++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", nextPage);
        params.put("pageSize", PAGE_SIZE);
        return params;
    }

    @Override
    public void loadAppList(String filter, String dataId, boolean refresh, long start, long end, boolean h5) {
        Map<String, Object> params = page(refresh);
        params.put("dataId", dataId);
        if (filter != null) {
            params.put("filter", filter);
        }
        params.put("start", start);
        params.put("end", end);
        // The H5 flag is sent as 1 or 0, and the same flag also tells the callback to retype the
        // rows.
        params.put("h5", h5 ? 1 : 0);
        StoreRetrofit.api(Api.class).getAppList(params).enqueue(new PageCallback(refresh, h5));
    }

    @Override
    public void searchApps(String keyword, int source, boolean refresh, boolean h5) {
        Map<String, Object> params = page(refresh);
        // A null keyword is sent as an empty string rather than left out.
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("source", source);
        params.put("h5", h5 ? 1 : 0);
        StoreRetrofit.api(Api.class).searchApps(params).enqueue(new PageCallback(refresh, h5));
    }

    @Override
    public void loadServerList(String keyword, boolean refresh) {
        Map<String, Object> params = page(refresh);
        params.put("type", keyword == null ? "" : keyword);
        StoreRetrofit.api(Api.class).getServerList(params).enqueue(new PageCallback(refresh, false));
    }

    @Override
    public void loadSearchLabels(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword == null ? "" : keyword);
        StoreRetrofit.api(Api.class).getSearchLabels(params).enqueue(new Callback<DataObject<List<HomeSearchLabel>>>() {
            @Override
            public void onResponse(Call<DataObject<List<HomeSearchLabel>>> call, Response<DataObject<List<HomeSearchLabel>>> response) {
                DataObject<List<HomeSearchLabel>> body = response.body();
                // Only a 2xx reply with status 1 and non-null content is posted. Anything else,
                // including a transport failure, sends the view nothing.
                if (response.isSuccessful() && body != null && body.getStatus() == 1 && body.getContent() != null) {
                    main.post(() -> {
                        if (view != null) {
                            view.showSearchLabels(body.getContent());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<DataObject<List<HomeSearchLabel>>> call, Throwable t) {
            }
        });
    }

    @Override
    public void detach() {
        // Clearing both makes deliver and the label callback skip replies still in flight. Because
        // deliver returns before touching loadService, no page state changes after this either.
        view = null;
        adapter = null;
    }

    private class PageCallback implements Callback<DataObject<List<AppInfoEntity>>> {
        private final boolean refresh;
        private final boolean h5;
        /**
         * Initialized when the callback is created, right after page ran. Example: a refresh bumps
         * generation to 2, so a load-more sent earlier carries 1 and its reply is dropped when it
         * arrives.
         */
        private final int gen = generation;

        PageCallback(boolean refresh, boolean h5) {
            this.refresh = refresh;
            this.h5 = h5;
        }

        @Override
        public void onResponse(Call<DataObject<List<AppInfoEntity>>> call, Response<DataObject<List<AppInfoEntity>>> response) {
            DataObject<List<AppInfoEntity>> body = response.body();
            // A non-2xx reply, a missing body, a status other than 1 or null content all become
            // null, which deliver treats as a failure.
            List<AppInfoEntity> apps = response.isSuccessful() && body != null && body.getStatus() == 1 ? body.getContent() : null;
            if (apps != null && h5) {
                // H5 games take the H5 game row.
                for (AppInfoEntity app : apps) {
                    // Retyped on the network callback thread, before the rows are posted to the
                    // adapter.
                    app.setItemType(5);
                }
            }
            main.post(() -> {
                // A refresh issued after this request was sent has bumped generation, which makes
                // this reply stale.
                if (gen == generation) {
                    deliver(refresh, apps);
                }
            });
        }

        @Override
        public void onFailure(Call<DataObject<List<AppInfoEntity>>> call, Throwable t) {
            main.post(() -> {
                if (gen == generation) {
                    deliver(refresh, null);
                }
            });
        }
    }

    private void deliver(boolean refresh, List<AppInfoEntity> apps) {
        if (adapter == null || view == null) {
            return;
        }
        if (apps == null) {
            if (refresh) {
                // A failed first page shows the error state while the network is connected and the
                // timeout state when it is not. A failed later page only marks the load-more
                // failed, so nextPage is unchanged and a retry asks for the same page.
                loadService.showCallback(BmNetWorkUtils.isConnected() ? ErrorCallback.class : TimeoutCallback.class);
            } else {
                adapter.loadMoreFail();
            }
        } else {
            // Advanced only on success. Example: a refresh asks for page 0 and moves nextPage to
            // 1; the next load-more asks for 1 and moves it to 2.
            nextPage++;
            if (refresh) {
                if (apps.isEmpty()) {
                    loadService.showCallback(EmptyCallback.class);
                } else {
                    loadService.showSuccess();
                }
                // Runs even when the list is empty, so the adapter is cleared under the empty
                // state.
                adapter.setNewData(apps);
            } else {
                adapter.addData(apps);
            }
            // With PAGE_SIZE 10, a page of 7 rows or an empty first page ends the load-more, while
            // exactly 10 lets another page be asked for.
            if (apps.size() < PAGE_SIZE) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Reached for success and failure alike, but not after detach or for a stale reply.
        view.onLoadComplete();
    }
}
