package com.pellanix.forum.http.bean.forum;

/** The frame a user wears round the avatar. */
public class HeadFrameInfo implements java.io.Serializable {
    public String url;
}
