package com.pellanix.forum.http.bean.forum;

import java.util.ArrayList;

/** The tips given to a post or a reply. */
public class RewardRecordBean {
    public int state;
    public String msg;
    public ArrayList<RewardRecordinfos> data;
    /** How many tips the item has in all. */
    public int size;
}
