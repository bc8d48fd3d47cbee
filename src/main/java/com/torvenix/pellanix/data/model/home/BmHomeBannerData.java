package com.torvenix.pellanix.data.model.home;

/** One image of a home banner. */
public class BmHomeBannerData {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
