package com.torvenix.pellanix.data.model.task;

/** What a share shows: the link, its title, text and icon, as the share-info endpoint answers. */
public class BmShareInfo {
    private String linkUrl;
    private String title;
    private String content;
    private String icon;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
