package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** The notices above the recommended posts. */
public class RecommendNotices {
    public String state;
    public String msg;
    public List<RecommendNotice> data;
}
