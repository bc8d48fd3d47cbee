package com.pellanix.forum.http.bean.forum;

/** One title badge a user shows beside the name. */
public class TitleImgInfo implements java.io.Serializable {
    public String url;
    public String title;
}
