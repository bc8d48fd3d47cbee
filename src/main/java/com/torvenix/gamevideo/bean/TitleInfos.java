package com.torvenix.gamevideo.bean;

/**
 * A title badge of a video's author: its image and the image's height and width (weight).
 */
public class TitleInfos {
    private String url;
    private int height;
    private int weight;

    public TitleInfos(String url, int height, int weight) {
        this.url = url;
        this.height = height;
        this.weight = weight;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
