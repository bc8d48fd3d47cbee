package com.torvenix.pellanix.data.model.home;

import com.torvenix.pellanix.data.appdetails.AppInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One template of a home page: its kind (code, "banner" for the banner), its title, the list it
 * comes from (dataId) and its entries. Serializable, as the home pages are kept in the disk cache.
 */
public class BmHomeNewTemplates implements Serializable {

    private String code;
    private String name;
    private int dataId;
    private List<Entry> data;
    private List<AppInfoEntity> apps;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getDataId() {
        return dataId;
    }

    public List<Entry> getData() {
        return data;
    }

    public List<AppInfoEntity> getApps() {
        return apps;
    }

    /** An entry of a template: an app or a game with the page its jump url opens. */
    public static class Entry implements Serializable {
        private int id;
        private String name;
        private String icon;
        private String intro;
        private String jumpUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
