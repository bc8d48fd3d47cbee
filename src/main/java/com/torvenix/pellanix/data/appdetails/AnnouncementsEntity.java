/*
 * Holds a game announcement's id and title, read through getters only.
 */
package com.torvenix.pellanix.data.appdetails;

/**
 * An announcement of a game.
 */
public class AnnouncementsEntity implements java.io.Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
