/*
 * Holds the share data as five strings, each with a getter and setter and no checks, so any of
 * them may be null or empty when read.
 */
package com.torvenix.gamevideo.bean;

/**
 * What a share dialog shares: the item's id, title, text, picture and link.
 */
public class VideoShareBean {
    /**
     * id is a string, so a numeric id from another bean must be converted, e.g. 42 becomes "42".
     */
    private String id;
    private String title;
    private String content;
    private String image_url;
    private String share_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
