package com.torvenix.pellanix.data.model.appinfo;

/** The server's page switches: whether coin recharge is shown; the tool entry's id the "my" tab's menu jumps carry. */
public class PageSwitchBean {
    private String rechargeBmb;
    private int toolDataId;

    public String getRechargeBmb() {
        return rechargeBmb;
    }

    /** "1" (AppConstants.SWITCH_OPEN) when buying coin cards is shown. */
    private String bmbCard;

    public String getBmbCard() {
        return bmbCard;
    }

    public int getToolDataId() {
        return toolDataId;
    }
}
