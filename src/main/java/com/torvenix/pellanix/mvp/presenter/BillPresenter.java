package com.torvenix.pellanix.mvp.presenter;

import com.torvenix.pellanix.mvp.contract.BillContract;
import com.torvenix.pellanix.mvp.model.WalletClient;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a page of the user's bills. A failed request (network error or a status other than 1)
 * hands null to the view.
 */
public class BillPresenter implements BillContract.Presenter {

    private final BillContract.BillView view;

    public BillPresenter(BillContract.BillView view) {
        this.view = view;
    }

    @Override
    public void getBills(Map<String, String> map) {
        WalletClient.getInstance().getBills(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> view.showBills(page.getStatus() == 1 ? page : null),
                        error -> view.showBills(null));
    }
}
