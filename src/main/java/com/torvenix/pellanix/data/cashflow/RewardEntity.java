package com.torvenix.pellanix.data.cashflow;

/** A reward of a welfare (new or returning user): its icon, name, and how many are granted (grantNum) or given (num). */
public class RewardEntity {
    private String icon;
    private String name;
    private int grantNum;
    private int num;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getGrantNum() {
        return grantNum;
    }

    public int getNum() {
        return num;
    }
}
