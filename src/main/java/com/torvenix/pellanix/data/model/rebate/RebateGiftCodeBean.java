package com.torvenix.pellanix.data.model.rebate;

/** A gift code granted by a rebate: the activity's title, the app's icon, the code and when it was given. */
public class RebateGiftCodeBean implements java.io.Serializable {

    private String actTitle;
    private String icon;
    private String cardNo;
    private String orderTime;

    public String getActTitle() {
        return actTitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getOrderTime() {
        return orderTime;
    }
}
