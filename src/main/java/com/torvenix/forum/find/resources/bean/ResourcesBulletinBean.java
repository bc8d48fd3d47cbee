package com.torvenix.forum.find.resources.bean;

/** A bulletin above the selected posts: its title and the post it opens. */
public class ResourcesBulletinBean {

    private String b_notice_name;
    private String b_post_id;

    public String getB_notice_name() {
        return b_notice_name;
    }

    public String getB_post_id() {
        return b_post_id;
    }
}
