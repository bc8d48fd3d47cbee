package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;
import java.util.List;

/** A board's head: the board, its pinned posts and its moderators. */
public class ForumsInfo implements Serializable {
    public String state;
    public String msg;
    public ForumModel data;

    public static class ForumModel implements Serializable {
        public BForumInfo b_forum;
        public List<TopicInfo> list_top_post;
        public List<ForumUser> list_forum_admin;
    }
}
