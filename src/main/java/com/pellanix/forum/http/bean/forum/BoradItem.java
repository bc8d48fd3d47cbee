package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** A group of boards shown together under a name. */
public class BoradItem {
    public String id;
    public String comm_name;
    public List<BForumInfo> model_data_list;
}
