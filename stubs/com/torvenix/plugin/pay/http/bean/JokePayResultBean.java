// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.http.bean;

/** The state of a payment order. */
public class JokePayResultBean {

    private final String orderNo;
    private final boolean paid;

    public JokePayResultBean(String orderNo, boolean paid) {
        this.orderNo = orderNo;
        this.paid = paid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isPaid() {
        return paid;
    }
}
