package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.mvp.contract.RevenueExpenditureContract;
import com.torvenix.pellanix.mvp.model.WalletClient;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a page of the user's coin flow. A failed request (network error or a status other than 1)
 * hands null to the view.
 */
public class RevenueExpenditurePresenter implements RevenueExpenditureContract.Presenter {

    private final RevenueExpenditureContract.View view;

    public RevenueExpenditurePresenter(RevenueExpenditureContract.View view) {
        this.view = view;
    }

    @Override
    public void getFlowingList(Map<String, String> map) {
        WalletClient.getInstance().getFlowingList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> view.showFlowingList(page.getStatus() == 1 ? page : null),
                        error -> view.showFlowingList(null));
    }
}
