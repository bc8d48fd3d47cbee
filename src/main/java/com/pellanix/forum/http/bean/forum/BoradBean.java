package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** The boards of the community tab. */
public class BoradBean {
    public String state;
    public String msg;
    public List<BForumInfo> show_modelData_list;
}
