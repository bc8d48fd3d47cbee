package com.torvenix.pellanix.data.model.appinfo;

/** An app whose name matches what the user is typing. */
public class FuzzySearchInfo {

    private String name;

    public String getName() {
        return name;
    }
}
