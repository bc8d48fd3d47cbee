package com.torvenix.pellanix.data.model.gift;

/**
 * A gift bag the user picked up: its name, code (cdk) and end of validity.
 */
public class UserGiftBagInfo {

    private String giftBagName;
    private String cdk;
    private String validEndTime;

    public String getGiftBagName() {
        return giftBagName;
    }

    public String getCdk() {
        return cdk;
    }

    public String getValidEndTime() {
        return validEndTime;
    }
}
