package com.torvenix.pellanix.mvp.contract;

import com.torvenix.pellanix.data.cashflow.NewYearBean;
import com.torvenix.pellanix.data.cashflow.PayAisleInfoBean;

import java.util.HashMap;

/**
 * The recharge page's activity banner and the check that recharging is open.
 */
public interface PayContract {

    interface PayView {
        void showNewYearInfo(NewYearBean newYearBean);

        void handlePayAisle(PayAisleInfoBean bean);
    }

    interface PayPresenter {
        void loadData();

        void checkPayAisle(HashMap<String, String> map);
    }
}
