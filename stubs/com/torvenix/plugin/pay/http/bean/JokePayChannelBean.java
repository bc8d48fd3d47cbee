// Stand-in for the payment SDK (com.torvenix.plugin.pay), a service that is not rebuilt here: it
// takes payment orders and answers UNPAID; only a test's own call (JokePlugin.setPaid) marks an
// order paid.
package com.torvenix.plugin.pay.http.bean;

import java.util.List;

/** The payment channels offered. */
public class JokePayChannelBean {

    private List<PayChannelBean> content;

    public List<PayChannelBean> getContent() {
        return content;
    }

    public static class PayChannelBean {
        private String payChannelCode;
        private String payChannelName;
        private String paymentMode;
        private String payButtonName;
        private int discount;

        public String getPayChannelCode() {
            return payChannelCode;
        }

        public String getPayChannelName() {
            return payChannelName;
        }

        /** The payment method (Alipay, WeChatPay, ...), which picks the icon. */
        public String getPaymentMode() {
            return paymentMode;
        }

        /** The name shown on the channel's row. */
        public String getPayButtonName() {
            return payButtonName;
        }

        /** The channel's discount, e.g. 8 for 20% off; 0 for none. */
        public int getDiscount() {
            return discount;
        }
    }
}
