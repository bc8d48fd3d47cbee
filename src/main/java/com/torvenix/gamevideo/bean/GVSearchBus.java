package com.torvenix.gamevideo.bean;

/**
 * Posted when a game has been picked for a release: its name and id.
 */
public class GVSearchBus {

    private final String name;
    private final String id;

    public GVSearchBus(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
