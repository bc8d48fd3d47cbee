/*
 * Fetches the goods page and the trade activity's settings and sends a score, each on the io
 * scheduler with answers on the main thread. Every subscription goes into one CompositeDisposable,
 * so destroy can drop all answers still pending. A failed page load swaps the page for the load
 * service's error or timeout view.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.kingja.loadsir.core.LoadService;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.contract.CommodityDetailsContract;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.PreferenceUtils;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the goods page. The trade activity's settings are kept in the preference that the trading
 * tab and the buy page read ("account_transaction_return_bmd"); with no activity it is cleared.
 */
public class CommodityDetailsPresenter implements CommodityDetailsContract.Presenter {

    private final Context context;
    private final CommodityDetailsContract.View view;
    private final LoadService loadService;
    /**
     * Holds every live request; destroy empties it.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public CommodityDetailsPresenter(Context context, CommodityDetailsContract.View view, LoadService loadService) {
        this.context = context;
        this.view = view;
        this.loadService = loadService;
    }

    @Override
    public void getActivityConfig(Map<String, Object> params) {
        // On status 1 with content the settings are written as Gson JSON, otherwise as an empty
        // string; a network error writes nothing, so the last stored value stays.
        requests.add(HttpClient.getInstance().getActivityConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> PreferenceUtils.getInstance(context).putString("account_transaction_return_bmd",
                        result.getStatus() == 1 && result.getContent() != null ? new Gson().toJson(result.getContent()) : ""),
                        error -> {
                        }));
    }

    @Override
    public void getGoodsDetails(boolean isClinch, String goodsId) {
        requests.add(HttpClient.getInstance().getCommodityDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Status 1 with null content still counts as a failure here and shows the
                    // error view.
                    if (result.getStatus() == 1 && result.getContent() != null) {
                        view.showDetail(result.getContent());
                    } else {
                        loadService.showCallback(ErrorCallback.class);
                    }
                }, error -> loadService.showCallback(BmNetWorkUtils.isNetworkAvailable()
                        ? ErrorCallback.class : TimeoutCallback.class)));
    }

    @Override
    public void submitScore(Map<String, Object> params) {
        // The view gets the raw result and checks its status itself; a network error arrives as
        // null.
        requests.add(HttpClient.getInstance().submitScore(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onScoreResult, error -> view.onScoreResult(null)));
    }

    /** Drops the answers still on their way; the page is gone. */
    public void destroy() {
        // clear disposes each request but leaves the container usable, unlike dispose.
        requests.clear();
    }
}
