package com.torvenix.pellanix.data.cashflow;

/**
 * A recharge order to pay on a web page: type "WAP" with its pay page.
 */
public class OrderBean {

    private String type;
    private String h5PayUrl;

    public OrderBean(String type, String h5PayUrl) {
        this.type = type;
        this.h5PayUrl = h5PayUrl;
    }

    public String getType() {
        return type;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }
}
