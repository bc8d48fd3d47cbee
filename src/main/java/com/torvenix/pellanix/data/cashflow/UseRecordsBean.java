package com.torvenix.pellanix.data.cashflow;

/** A use of a coupon or card: what it paid for, the order, when, and the amount text. */
public class UseRecordsBean {
    private String transName;
    private String transNo;
    private String createTime;
    private String transAmountNewStr;

    public String getTransName() {
        return transName;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTransAmountNewStr() {
        return transAmountNewStr;
    }
}
