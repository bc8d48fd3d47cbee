/*
 * Builds the goods-list query from the tab's filters and hands the page to the view, or null on
 * failure. loadAccounts separately reads whether the recovery entry shows.
 */
package com.melvoto.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.melvoto.http.HttpClient;
import com.melvoto.mvp.contract.TransactionContract;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the trading tab's goods, 10 a page, and the account's recovery entry.
 */
public class TransactionPresenter implements TransactionContract.Presenter {

    private final Activity activity;
    private final TransactionContract.TransactionView view;

    public TransactionPresenter(Activity activity, TransactionContract.TransactionView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void loadAccounts() {
        HttpClient.getInstance().getAccountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Any other answer, or a network error, leaves the recovery entry as it was.
                    if (result.getStatus() == 1 && result.getContent() != null) {
                        view.updateRecoveryVisibility(result.getContent().isShowRecovery(), result.getContent().getRecoveryStatus());
                    }
                }, error -> {
                });
    }

    @Override
    public void loadTransactions(String type, int pageNum, int gameId, String sortField, String sortOrder) {
        // For type sale, page 2, gameId 0 and an empty sortField, the query holds only type,
        // pageNum 2 and pageSize 10.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        // 0 leaves gameId out, so no game filter is sent.
        if (gameId != 0) {
            params.put("gameId", gameId);
        }
        // sortOrder is sent only alongside a non-empty sortField, under indexed sortList[0] keys.
        if (!TextUtils.isEmpty(sortField)) {
            params.put("sortList[0].field", sortField);
            params.put("sortList[0].orderBy", sortOrder);
        }
        HttpClient.getInstance().getGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showTransactionList(result.getStatus() == 1 ? result.getContent() : null),
                        error -> view.showTransactionList(null));
    }
}
