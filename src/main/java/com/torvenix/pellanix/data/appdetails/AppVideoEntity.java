package com.torvenix.pellanix.data.appdetails;

/**
 * An app's promotional video: its address, thumbnail and display way ("vertical" or not).
 */
public class AppVideoEntity implements java.io.Serializable {
    private String url;
    private String thumbnail;
    private String displayWay;

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDisplayWay() {
        return displayWay;
    }
}
