package com.torvenix.gamevideo.bean;

import java.util.List;

/**
 * The earnings of the user's short videos: the total and a page of records.
 */
public class GVShortVideoReturnBean {

    private String all_dou_num;
    private List<GVShortVideoReturnItem> list;

    public String getAll_dou_num() {
        return all_dou_num;
    }

    public List<GVShortVideoReturnItem> getList() {
        return list;
    }
}
