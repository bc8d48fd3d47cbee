package com.torvenix.pellanix.data.appdetails;

/**
 * A keyword shown on an app's header.
 */
public class AppKeywordsEntity implements java.io.Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
