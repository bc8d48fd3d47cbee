// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.http.bean;

/** A payment order: its number and, for web payment, the page to pay on. */
public class JokeOrderInfoBean {

    private final Content content;

    public JokeOrderInfoBean(String orderNo, String payUrl) {
        content = new Content(orderNo, payUrl);
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private final String orderNo;
        private final String payUrl;

        Content(String orderNo, String payUrl) {
            this.orderNo = orderNo;
            this.payUrl = payUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
