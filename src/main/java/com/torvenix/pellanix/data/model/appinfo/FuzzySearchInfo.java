package com.torvenix.pellanix.data.model.appinfo;

/** An app whose name matches what the user is typing. */
public class FuzzySearchInfo {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
