package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** The boards a post can be put in. */
public class ChooseBorads {
    public String state;
    public String msg;
    public List<BForumInfo> data;
}
