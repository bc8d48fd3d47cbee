/*
 * Routes each trade-record call to one of two helpers. details serves the five status loaders;
 * change serves the two cancels and the price edit, and its boolean picks the success callback.
 * Requests run on the io scheduler and answer on the main thread, and none of them is kept or
 * disposed.
 */
package com.melvoto.mvp.presenter;

import android.content.Context;

import com.kingja.loadsir.core.LoadService;
import com.melvoto.http.HttpClient;
import com.melvoto.mvp.bean.AtDataObject;
import com.melvoto.mvp.bean.TransactionDetailsBean;
import com.melvoto.mvp.contract.TransactionDetailsContract;
import com.pellanix.basecommonlib.utils.BmNetWorkUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.basecommonres.view.ErrorCallback;
import com.torvenix.basecommonres.view.TimeoutCallback;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a trade record for its status; a failed load shows the error (or, offline, the timeout)
 * view of the load service. A refused cancel or price edit is told in a toast.
 */
public class TransactionDetailsPresenter implements TransactionDetailsContract.Presenter {

    private final Context context;
    private final TransactionDetailsContract.DetailsView view;
    private final LoadService loadService;

    public TransactionDetailsPresenter(Context context, TransactionDetailsContract.DetailsView view, LoadService loadService) {
        this.context = context;
        this.view = view;
        this.loadService = loadService;
    }

    @Override
    public void getPurchaseDetails(Map<String, Object> params) {
        // The five loaders differ only in the HttpClient endpoint; details handles all of their
        // answers alike.
        details(HttpClient.getInstance().getPurchaseDetails(params));
    }

    @Override
    public void getInSaleDetails(Map<String, Object> params) {
        details(HttpClient.getInstance().getInSaleDetails(params));
    }

    @Override
    public void getAuditDetails(Map<String, Object> params) {
        details(HttpClient.getInstance().getAuditDetails(params));
    }

    @Override
    public void getSoldDetails(Map<String, Object> params) {
        details(HttpClient.getInstance().getSoldDetails(params));
    }

    @Override
    public void getOffShelfDetails(Map<String, Object> params) {
        details(HttpClient.getInstance().getOffShelfDetails(params));
    }

    @Override
    public void loadCancelReasons() {
        // A status other than 1 is dropped silently, with no toast and no view call; only a
        // network error shows a toast.
        HttpClient.getInstance().getCancelReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 1) {
                        view.showReportReasons(result.getContent());
                    }
                }, error -> {
                    ToastUtils.show(context, "连接出错，请稍后重试");
                });
    }

    @Override
    public void cancelSale(Map<String, Object> params) {
        // true: success ends in showTransactionClosed, as it does for cancelAudit.
        change(HttpClient.getInstance().cancelSale(params), true);
    }

    @Override
    public void cancelAudit(Map<String, Object> params) {
        change(HttpClient.getInstance().cancelAudit(params), true);
    }

    @Override
    public void updatePrice(Map<String, Object> params) {
        // false: success ends in showEditPriceSuccess instead of closing.
        change(HttpClient.getInstance().updatePrice(params), false);
    }

    /**
     * Shared by the five status loaders, so each gets the same success and failure handling.
     */
    private void details(Flowable<AtDataObject<TransactionDetailsBean>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only the status is checked, so status 1 with null content reaches
                    // showDetails as null.
                    if (result.getStatus() == 1) {
                        view.showDetails(result.getContent());
                    } else {
                        // Any status other than 1 shows the error view. A thrown error shows it
                        // too, or the timeout view when no network is found.
                        loadService.showCallback(ErrorCallback.class);
                    }
                }, error -> loadService.showCallback(BmNetWorkUtils.isNetworkAvailable()
                        ? ErrorCallback.class : TimeoutCallback.class));
    }

    /**
     * closes picks the success callback: a sale cancel passes true and gets showTransactionClosed,
     * while a price edit passes false and gets showEditPriceSuccess.
     */
    private void change(Flowable<AtDataObject<Object>> request, boolean closes) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A refused change shows the server's message and calls neither view method,
                    // whatever closes is.
                    if (result.getStatus() != 1) {
                        ToastUtils.show(context, result.getMsg());
                    } else if (closes) {
                        view.showTransactionClosed();
                    } else {
                        view.showEditPriceSuccess();
                    }
                }, error -> ToastUtils.show(context, "连接出错，请稍后重试"));
    }
}
