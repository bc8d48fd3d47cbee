/*
 * Holds one local video's listing data; every field is set in the constructor and only read
 * afterwards, as the class has no setters.
 */
package com.torvenix.gamevideo.bean;

import android.graphics.Bitmap;

/**
 * A local video found on the device: its title, path, size, thumbnail and length.
 */
public class BitmapEntity {

    private String name;
    private String uri;
    private long size;
    private String uri_thumb;
    private long duration;
    /**
     * The thumbnail is kept as a decoded bitmap, so each entity holds its pixels in memory for as
     * long as it is referenced.
     */
    private Bitmap bitmap;

    public BitmapEntity(String name, String uri, long size, String uri_thumb, long duration, Bitmap bitmap) {
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.uri_thumb = uri_thumb;
        this.duration = duration;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    public String getUri_thumb() {
        return uri_thumb;
    }

    public long getDuration() {
        return duration;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
