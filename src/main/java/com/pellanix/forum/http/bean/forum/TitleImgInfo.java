package com.pellanix.forum.http.bean.forum;

/** One title badge a user shows beside the name. */
public class TitleImgInfo {
    public String url;
    public String title;
}
