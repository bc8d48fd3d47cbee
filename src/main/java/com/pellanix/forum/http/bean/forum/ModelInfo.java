package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** A post page: its blocks, the post first. */
public class ModelInfo {
    public int state;
    public String msg;
    public List<ModelPageInfo> show_modelData_list;
}
