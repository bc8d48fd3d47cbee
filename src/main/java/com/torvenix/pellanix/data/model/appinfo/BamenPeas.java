package com.torvenix.pellanix.data.model.appinfo;

/** The user's balances: coins, vouchers and rebate cards, points, and VIP level. */
public class BamenPeas {
    private String bmbAmountStr;
    private String voucherNum;
    private String bmbCardNum;
    private int points;
    private int vipLevel;

    public String getBmbAmountStr() {
        return bmbAmountStr;
    }

    public String getVoucherNum() {
        return voucherNum;
    }

    public String getBmbCardNum() {
        return bmbCardNum;
    }

    public int getPoints() {
        return points;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
