/*
 * Holds one short video's id, title, address and cover image for display, read through getters
 * only.
 */
package com.torvenix.pellanix.data.appdetails;

/**
 * A short video of a game, with its cover and size.
 */
public class ShortVideosEntity implements java.io.Serializable {
    private int id;
    private String title;
    private String videoUrl;
    private String videoCoverImg;
    /**
     * Width and height are kept as strings, so any layout sizing must parse them and handle null
     * or non-numeric text.
     */
    private String width;
    private String height;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
