package com.torvenix.pellanix.data.cashflow;

/** A coupon of the user's coupon package, with its texts as the server words them. */
public class CashCouponBean {
    private String icon;
    private String name;
    /** When it can be used, e.g. "2026-01-01至2026-02-01". */
    private String validityStr;
    /** What it can be used for. */
    private String suitScopeStr;
    /** Its state or days left. */
    private String expireStr;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getValidityStr() {
        return validityStr;
    }

    public String getSuitScopeStr() {
        return suitScopeStr;
    }

    public String getExpireStr() {
        return expireStr;
    }
}
