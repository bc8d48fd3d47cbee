package com.torvenix.pellanix.data.cashflow;

/**
 * One bill (a payment order): what was paid, when, and how the amount was split between coins,
 * coin cards and vouchers.
 */
public class BillBean {

    private String transName;
    private String createTime;
    private String orderNo;
    private String transAmountStr;
    private String bmbAmountStr;
    private String bmbCardAmountStr;
    private String voucherAmountStr;
    private String combination;
    private int payProcess;

    public String getTransName() {
        return transName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTransAmountStr() {
        return transAmountStr;
    }

    public String getBmbAmountStr() {
        return bmbAmountStr;
    }

    public String getBmbCardAmountStr() {
        return bmbCardAmountStr;
    }

    public String getVoucherAmountStr() {
        return voucherAmountStr;
    }

    public String getCombination() {
        return combination;
    }

    public int getPayProcess() {
        return payProcess;
    }
}
