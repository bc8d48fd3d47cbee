package com.torvenix.pellanix.data.appdetails;

/**
 * A tag of an app, opening the list of its apps.
 */
public class TagsEntity implements java.io.Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
