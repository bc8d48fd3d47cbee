// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.jokepay;

import android.app.Activity;

import com.torvenix.plugin.pay.JokePlugin;
import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;

/** Payment through the payment app: there is none here, so the order stays unpaid. */
public class JokeAliPay implements JokePay {

    public interface Callback {
        void onResult(PayResult result);
    }

    private final Callback callback;

    public JokeAliPay(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void pay(Activity activity, JokeOrderInfoBean orderInfo) {
        String orderNo = orderInfo.getContent().getOrderNo();
        JokePlugin.takeOrder(orderNo);
        callback.onResult(new PayResult(JokePlugin.isPaid(orderNo)));
    }
}
