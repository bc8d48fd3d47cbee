package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** A page of users that can be mentioned, in the forum's envelope. */
public class ReplyAddUsers {
    public int state;
    public String msg;
    public List<ReplyAddUserBean> data;
}
