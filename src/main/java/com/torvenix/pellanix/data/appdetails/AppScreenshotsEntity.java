package com.torvenix.pellanix.data.appdetails;

/**
 * A screenshot of an app, "horizontal" or not.
 */
public class AppScreenshotsEntity implements java.io.Serializable {
    private String url;
    private String attribute;

    public String getUrl() {
        return url;
    }

    public String getAttribute() {
        return attribute;
    }

    private int id;

    public int getId() {
        return id;
    }
}
