package com.torvenix.pellanix.data.appdetails;

/**
 * A keyword shown on an app's header.
 */
public class AppKeywordsEntity implements java.io.Serializable {
    private String name;

    /** The keyword's word, which is its name. */
    public String getWord() {
        return getName();
    }

    public String getName() {
        return name;
    }
}
