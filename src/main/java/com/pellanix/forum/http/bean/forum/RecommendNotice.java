package com.pellanix.forum.http.bean.forum;

/** A notice pinned above the recommended posts, opening its post. */
public class RecommendNotice {
    public String b_notice_name;
    public String b_post_id;
}
