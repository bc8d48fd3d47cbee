package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.mvp.contract.PayContract;
import com.torvenix.pellanix.mvp.model.WalletClient;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the recharge page's activity banner and checks whether recharging is open. A failed
 * request leaves the banner as it is and hands null for the switches.
 */
public class PayPresenterImpl implements PayContract.PayPresenter {

    private final PayContract.PayView view;

    public PayPresenterImpl(PayContract.PayView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        WalletClient.getInstance().getRechargeActivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showNewYearInfo, error -> {
                });
    }

    @Override
    public void checkPayAisle(HashMap<String, String> map) {
        WalletClient.getInstance().getPaySwitches(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::handlePayAisle, error -> view.handlePayAisle(null));
    }
}
