package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;

/** An app, user or post linked in a post's text: status 0 app, 1 user, 2 post. */
public class ForumApp implements Serializable {
    public String app_id;
    public String name;
    public int status;
}
