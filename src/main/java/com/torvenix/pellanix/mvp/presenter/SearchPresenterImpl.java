/*
 * Both searches go through enqueue. It turns a non-2xx response, a missing body, a status other
 * than 1, or a network failure into null, and otherwise passes the content on. Delivery is posted
 * through a handler on the main looper, so the view callbacks always run on the main thread.
 */
package com.torvenix.pellanix.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.entity.DataObject;
import com.torvenix.pellanix.data.model.appinfo.FuzzySearchInfo;
import com.torvenix.pellanix.data.model.appinfo.HotWordsInfo;
import com.torvenix.pellanix.mvp.contract.SearchContract;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Requests hot words and keyword matches and hands them to the view on the main thread (null on failure). */
public class SearchPresenterImpl implements SearchContract.SearchPresenter {

    /**
     * Form-encoded POST endpoints on the store domain, built through StoreRetrofit for each
     * request.
     */
    interface Api {
        @FormUrlEncoded
        @POST("api/search/v1/hot-words")
        Call<DataObject<List<HotWordsInfo>>> getHotWords(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("api/search/v1/fuzzy")
        Call<DataObject<List<FuzzySearchInfo>>> getFuzzySearch(@FieldMap Map<String, Object> params);
    }

    private final SearchContract.SearchView view;
    /**
     * Bound to the main looper so deliveries reach the view on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.view = view;
    }

    @Override
    public void getHotWords(Map<String, Object> params) {
        enqueue(StoreRetrofit.api(Api.class).getHotWords(params), view::showHotWords);
    }

    @Override
    public void getFuzzySearch(Map<String, Object> params) {
        enqueue(StoreRetrofit.api(Api.class).getFuzzySearch(params), view::showFuzzySearchResult);
    }

    private <T> void enqueue(Call<DataObject<T>> call, Consumer<T> deliver) {
        call.enqueue(new Callback<DataObject<T>>() {
            @Override
            public void onResponse(Call<DataObject<T>> c, Response<DataObject<T>> response) {
                DataObject<T> body = response.body();
                // Content is passed on only when all three checks hold. For example, an HTTP 200
                // reply with status 0 gives null, just as an HTTP 500 reply does.
                T content = response.isSuccessful() && body != null && body.getStatus() == 1 ? body.getContent() : null;
                main.post(() -> deliver.accept(content));
            }

            @Override
            public void onFailure(Call<DataObject<T>> c, Throwable t) {
                main.post(() -> deliver.accept(null));
            }
        });
    }
}
