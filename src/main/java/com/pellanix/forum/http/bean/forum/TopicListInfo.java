package com.pellanix.forum.http.bean.forum;

import java.util.ArrayList;

/** A page of posts: state "1" is success; size is the count on the page, total_size of all. */
public class TopicListInfo {
    public String state;
    public String msg;
    public int size;
    public int total_size;
    public ArrayList<TopicInfo> data;
}
