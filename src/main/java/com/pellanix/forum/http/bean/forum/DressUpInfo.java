package com.pellanix.forum.http.bean.forum;

/** A head frame or a title a user owns or can get. */
public class DressUpInfo {
    public int id;
    public String bamen_id;
    public String head_name;
    public String t_name;
    public String img_url;
    public String url;
    /** "1": worn now. */
    public String is_use;
    /** "0": exclusive, given out as told by source_details; else exchanged in the mall. */
    public String source;
    public String source_details;
}
