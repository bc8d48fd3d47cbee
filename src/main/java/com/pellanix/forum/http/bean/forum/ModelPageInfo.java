package com.pellanix.forum.http.bean.forum;

import java.io.Serializable;
import java.util.List;

/** One block of a post page: the post's head (first) or its body (second). */
public class ModelPageInfo implements Serializable {
    public String model_name;
    public List<TopicInfo> model_data_list;
}
