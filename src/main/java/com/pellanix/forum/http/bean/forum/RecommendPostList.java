package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** A page of recommended (selected) posts. */
public class RecommendPostList {
    public String state;
    public String msg;
    public Data data;

    public static class Data {
        public List<TopicInfo> selected_post_list;
    }
}
