package com.torvenix.forum.bean;

import java.util.List;

/** The find tab's pages: the one to open first (location_id) and each page's name. */
public class TabIndexData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String location_id;
        private List<TabBean> list;

        public String getLocation_id() {
            return location_id;
        }

        public List<TabBean> getList() {
            return list;
        }
    }

    public static class TabBean {
        private String tab_name;

        public String getTab_name() {
            return tab_name;
        }
    }
}
