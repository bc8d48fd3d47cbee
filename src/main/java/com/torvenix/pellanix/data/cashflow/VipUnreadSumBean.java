package com.torvenix.pellanix.data.cashflow;

/** The VIP rebate waiting for the user: its amount and whether it was read (1) or not (0). */
public class VipUnreadSumBean {
    private int read;
    private String amount;

    public int getRead() {
        return read;
    }

    public String getAmount() {
        return amount;
    }
}
