package com.torvenix.pellanix.data.comment;

import java.io.Serializable;

/** A file (type 1: an image) attached to a comment. */
public class CommentFileListInfo implements Serializable {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
