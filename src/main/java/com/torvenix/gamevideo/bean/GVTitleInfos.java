package com.torvenix.gamevideo.bean;

/**
 * A title badge of a user: its name and image.
 */
public class GVTitleInfos {

    private String title;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
