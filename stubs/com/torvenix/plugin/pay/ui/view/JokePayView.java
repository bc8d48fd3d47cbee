// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.ui.view;

import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;
import com.torvenix.plugin.pay.http.bean.JokePayChannelBean;
import com.torvenix.plugin.pay.http.bean.JokePayResultBean;

/** The screen the payment SDK reports to. */
public interface JokePayView {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void onFilish(String orderNo);

    void showPayChannel(JokePayChannelBean channels);

    void showPayResult(JokePayResultBean result);

    void showOrderInfo(String payChannelCode, JokeOrderInfoBean orderInfo);
}
