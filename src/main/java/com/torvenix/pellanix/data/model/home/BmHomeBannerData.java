/*
 * Carries one banner image's address, its name and where a tap leads (jumpUrl with jumpType); only
 * the image address can be replaced after the object is built.
 */
package com.torvenix.pellanix.data.model.home;

/** One image of a home banner. */
public class BmHomeBannerData {
    private String imgUrl;
    private String jumpUrl;
    private int jumpType;
    private String name;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
