package com.pellanix.forum.http.bean.forum;

import java.util.ArrayList;

/**
 * A page of a post's comments: size items in data, total_size in all; num is the position of
 * the comment asked for, page_start the offset of the page holding it.
 */
public class CommentsInfo {
    public int state;
    public String msg;
    public ArrayList<Comment> data;
    public int size;
    public String total_size;
    public int num;
    public int page_start;
}
