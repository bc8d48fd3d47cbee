package com.melvoto.mvp.contract;

import android.app.Activity;
import android.os.Bundle;

import com.melvoto.mvp.bean.BmBiAccoutBean;
import com.melvoto.mvp.bean.CommodityBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.ui.view.JokePayView;

import java.util.HashMap;
import java.util.Map;

/**
 * Buying goods: the coin balance, the price check, the payment channels and order of the payment
 * SDK, the payment state, and the purchase on the trading server.
 */
public interface PaymentContract {

    interface View2 {
        void onBmbAmountLoaded(BmBiAccoutBean data);

        void onCommodityLoaded(CommodityBean data);

        void showPayChannels(JokePayChannelBean channels);

        /** The payment SDK reports the order paid: the purchase can be made. */
        void onPayStatusPending();

        /** The purchase is done: the trade order number. */
        void onPaySuccess(String orderNo);
    }

    interface Presenter {
        void getBmbAccount();

        void getCommodityDetail(String goodsId);

        void getPayChannels(HashMap<String, String> params);

        void createPayOrder(Bundle bundle, HashMap<String, String> params, JokePayChannelBean.PayChannelBean channel,
                            JokePayView payView, Activity activity);

        void queryPayResult(String orderNo);

        void buyGoods(String goodsId);

        void returnBmd(Map<String, Object> params);
    }
}
