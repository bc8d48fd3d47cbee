package com.pellanix.forum.http.bean.forum;

import com.pellanix.basecommonlib.interfaces.ImagePattern;

import java.io.Serializable;

/** A picture in a post, comment or reply, with its size. */
public class ForumImage implements ImagePattern, Serializable {
    public String b_img_url;
    public String width;
    public String height;

    @Override
    public String getImage_url() {
        return b_img_url;
    }
}
