package com.torvenix.pellanix.data.appdetails;

/**
 * The answer to receiving a recharge gift bag: the code it gave.
 */
public class RechargeGiftDetailsEntity {
    private String cdk;

    public String getCdk() {
        return cdk;
    }
}
