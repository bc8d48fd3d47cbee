package com.torvenix.pellanix.data.model.appinfo;

import java.io.Serializable;

/** The floating button of the home page: its icon, the page it opens and that page's share info. */
public class SuspensionBallInfo implements Serializable {

    private String title;
    private String introduction;
    private String icon;
    private String linkUrl;
    private String jumpUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
