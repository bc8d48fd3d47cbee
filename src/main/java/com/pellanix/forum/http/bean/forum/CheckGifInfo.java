package com.pellanix.forum.http.bean.forum;

/** The largest picture (img_max) and GIF (gif_max) a post may hold, in KB, and the hint shown past them. */
public class CheckGifInfo {
    public int state;
    public String msg;
    public long img_max;
    public long gif_max;
    public String hints;
}
