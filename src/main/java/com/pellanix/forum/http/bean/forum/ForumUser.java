package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;

/** A user of a board, such as one of its moderators. */
public class ForumUser implements Serializable {
    public String bamen_user_id;
    public String user_nick;
    public String new_head_url;
}
