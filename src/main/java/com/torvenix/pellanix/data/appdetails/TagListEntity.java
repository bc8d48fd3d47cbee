package com.torvenix.pellanix.data.appdetails;

/** A tag of the tag lists: its id and name. */
public class TagListEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
