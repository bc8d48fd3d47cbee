/*
 * Holds the detail page's text blocks and two rebate flags as fields filled from outside, read
 * through getters with no logic of their own.
 */
package com.torvenix.pellanix.data.appdetails;

/**
 * The texts of an app's detail page (HTML) and whether it has recharge or automatic rebates (1).
 */
public class AppDetailEntity implements java.io.Serializable {
    private String recommend;
    private String features;
    private String introduction;
    private String content;
    private String welfare;
    private String rechargeRebate;
    /**
     * Kept as ints rather than booleans, so an absent value reads as 0.
     */
    private int existRechargeRebated;
    private int existAutoRebated;

    public String getRecommend() {
        return recommend;
    }

    public String getFeatures() {
        return features;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getContent() {
        return content;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getRechargeRebate() {
        return rechargeRebate;
    }

    public int getExistRechargeRebated() {
        return existRechargeRebated;
    }

    public int getExistAutoRebated() {
        return existAutoRebated;
    }
}
