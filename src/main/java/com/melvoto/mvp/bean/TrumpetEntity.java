/*
 * One sub-account as Gson parses it from the child-account list reply. It has only getters, so
 * every value, including the selling flag, comes from parsing.
 */
package com.melvoto.mvp.bean;

/**
 * A sub-account (小号) of the user in one game, as the server sends it.
 */
public class TrumpetEntity {
    /**
     * An int here, while AtService.bindChildAccount takes the id as a String, so callers must
     * convert it.
     */
    private int childUserId;
    private String name;
    private String roleName;
    private String tips;
    private String createDate;
    private String buyDate;
    /**
     * Two recharge totals are kept apart. The adapter row for a sub-account shows a totalRecharge
     * value.
     */
    private int currentTotalRecharge;
    private int totalRecharge;
    /**
     * Numeric codes kept as the server sends them; each is 0 when the reply omits it.
     */
    private int sourceType;
    private int activationStatus;
    private int availableness;
    /** The sub-account chosen for selling. */
    private boolean flag;

    public int getChildUserId() {
        return childUserId;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getTips() {
        return tips;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public int getCurrentTotalRecharge() {
        return currentTotalRecharge;
    }

    public int getTotalRecharge() {
        return totalRecharge;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getActivationStatus() {
        return activationStatus;
    }

    public int getAvailableness() {
        return availableness;
    }

    public boolean isFlag() {
        return flag;
    }
}
