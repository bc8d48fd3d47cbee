package com.pellanix.forum.http.bean.forum;

/** An uploaded picture: its url and its size as "w_<width>@h_<height>". */
public class ImgInfo {
    public String url;
    public String wh;
}
