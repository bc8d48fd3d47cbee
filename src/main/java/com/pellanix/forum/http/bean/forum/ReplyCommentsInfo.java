package com.pellanix.forum.http.bean.forum;

import java.util.ArrayList;

/** A page of a comment's replies: size items in data, total_size in all. */
public class ReplyCommentsInfo {
    public int state;
    public String msg;
    public ArrayList<ReplyComment> data;
    public int size;
    public String total_size;
}
