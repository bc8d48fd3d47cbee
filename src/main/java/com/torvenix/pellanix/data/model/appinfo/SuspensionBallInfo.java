/*
 * Describes the floating activity ball. It is Serializable, so it can be put into Intent or Bundle
 * extras whole. Every field except jumpUrl has a setter.
 */
package com.torvenix.pellanix.data.model.appinfo;

import java.io.Serializable;

/** The home tab's floating activity ball: its icon, the page it opens and what that page shares. */
public class SuspensionBallInfo implements Serializable {
    private String title;
    private String introduction;
    private String icon;
    private String linkUrl;
    /**
     * Has no setter, unlike the other four fields, so it keeps whatever value the object was
     * parsed with.
     */
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
