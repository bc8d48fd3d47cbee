package com.torvenix.gamevideo.bean;

/**
 * A game found by name: id, name, icon, downloads, size, summary and where its detail opens.
 */
public class GVSearchResultBean {

    private long id;
    private String name;
    private String icon;
    private long downloadCount;
    private String sizeName;
    private String summary;
    private String jump_rule;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getSummary() {
        return summary;
    }

    public String getJump_rule() {
        return jump_rule;
    }
}
