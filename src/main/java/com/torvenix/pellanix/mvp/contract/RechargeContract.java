/*
 * Declares a recharge flow: the presenter loads the payment channels, creates an order for a
 * chosen channel with the screen's pay view and activity, and queries an order's result by its
 * number.
 */
package com.torvenix.pellanix.mvp.contract;

import android.app.Activity;
import android.os.Bundle;

import com.torvenix.pellanix.data.cashflow.OrderBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import java.util.HashMap;

/**
 * Recharging coins: the payment channels, the payment order, and its result.
 */
public interface RechargeContract {

    interface RechargeView {
        void showChannelList(JokePayChannelBean channelBean);

        void startWapPay(OrderBean orderbean);

        /**
         * Success carries no data, and no failure callback is declared.
         */
        void onRechargeSuccess();
    }

    interface RechargePresenter {
        void loadPayChannels(HashMap<String, String> params);

        void createOrder(Bundle bundle, HashMap<String, String> body, JokePayChannelBean.PayChannelBean channel,
                         JokePayView payView, Activity activity);

        void queryOrderResult(String orderNo);
    }
}
