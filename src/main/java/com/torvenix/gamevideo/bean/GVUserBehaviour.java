package com.torvenix.gamevideo.bean;

import java.util.List;

/**
 * The user's viewing record that the recommend list hands back to the server with each page.
 */
public class GVUserBehaviour {
    private List<Object> list;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
