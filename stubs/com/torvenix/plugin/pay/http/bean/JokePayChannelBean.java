// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.http.bean;

import java.util.List;

/** The payment channels offered. */
public class JokePayChannelBean {

    private List<PayChannelBean> content;

    public JokePayChannelBean(List<PayChannelBean> content) {
        this.content = content;
    }

    public List<PayChannelBean> getContent() {
        return content;
    }

    public static class PayChannelBean {
        private final String payChannelCode;
        private final String payChannelName;

        public PayChannelBean(String payChannelCode, String payChannelName) {
            this.payChannelCode = payChannelCode;
            this.payChannelName = payChannelName;
        }

        public String getPayChannelCode() {
            return payChannelCode;
        }

        public String getPayChannelName() {
            return payChannelName;
        }
    }
}
