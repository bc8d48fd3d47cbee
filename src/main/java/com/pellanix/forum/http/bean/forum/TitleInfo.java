package com.pellanix.forum.http.bean.forum;

/** A title a user wears. */
public class TitleInfo {
    public int id;
    public String url;

    public TitleInfo(int id, String url) {
        this.id = id;
        this.url = url;
    }
}
