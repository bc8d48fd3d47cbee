package com.torvenix.pellanix.data.model.appinfo;

/** What an activity's page shares: title, text, link and icon. */
public class ActivityShareInfo {
    private String title;
    private String content;
    private String linkUrl;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIcon() {
        return icon;
    }
}
