package com.torvenix.pellanix.data.model.appinfo;

/** The server's page switches: whether coin recharge is shown; the tool entry's id the "my" tab's menu jumps carry. */
public class PageSwitchBean {
    private String rechargeBmb;
    private int toolDataId;

    public String getRechargeBmb() {
        return rechargeBmb;
    }

    public int getToolDataId() {
        return toolDataId;
    }
}
