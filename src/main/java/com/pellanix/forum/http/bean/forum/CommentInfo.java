package com.pellanix.forum.http.bean.forum;

/** One comment, as the comment detail page asks for it. */
public class CommentInfo {
    public int state;
    public String msg;
    public Comment data;
}
