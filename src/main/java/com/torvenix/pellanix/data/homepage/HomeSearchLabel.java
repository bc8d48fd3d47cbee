package com.torvenix.pellanix.data.homepage;

/** A tag a search matched: its id, the label shown and the tag's name. */
public class HomeSearchLabel {
    private int id;
    private String name;
    private String tagName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTagName() {
        return tagName;
    }
}
