package com.torvenix.gamevideo.bean;

/**
 * A tag users gave a video's comments; id -1 is the add button.
 */
public class GVCommentTag {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
