package com.torvenix.pellanix.data.model.appinfo;

/** The server's page switches: whether coin recharge is shown. */
public class PageSwitchBean {
    private String rechargeBmb;

    public String getRechargeBmb() {
        return rechargeBmb;
    }
}
