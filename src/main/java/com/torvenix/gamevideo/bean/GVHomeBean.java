package com.torvenix.gamevideo.bean;

import java.util.List;

/**
 * A page of the recommend list, with the viewing record the server hands back for the next page.
 */
public class GVHomeBean {
    private List<GameVideoHomeBean> list;
    private GVUserBehaviour user_behaviour;

    public List<GameVideoHomeBean> getList() {
        return list;
    }

    public void setList(List<GameVideoHomeBean> list) {
        this.list = list;
    }

    public GVUserBehaviour getUser_behaviour() {
        return user_behaviour;
    }

    public void setUser_behaviour(GVUserBehaviour user_behaviour) {
        this.user_behaviour = user_behaviour;
    }

}
