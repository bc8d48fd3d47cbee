// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.jokepay;

import android.app.Activity;

import com.torvenix.plugin.pay.http.bean.JokeOrderInfoBean;

/** Payment on a web page: no page opens here, the order stays unpaid. */
public class JokeWapPay implements JokePay {

    public JokeWapPay(String name, String payUrl) {
    }

    @Override
    public void pay(Activity activity, JokeOrderInfoBean orderInfo) {
    }
}
