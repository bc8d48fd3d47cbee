/*
 * Describes one keyword label attached to a game: the game and keyword ids, the name, colour and
 * type, where it is shown, and its priority among several keywords. Fields are only set and read
 * through plain accessors with no checks. Being Serializable, instances can be written out with
 * standard Java serialization.
 */
package com.torvenix.chongya.download.bean;

import java.io.Serializable;

public class AppKeyWord implements Serializable {

    /**
     * 游戏ID
     */
    private int appId;

    /**
     * 关键词展示位置类型
     */
    private int customLocation;

    /**
     * 关键词颜色
     */
    private String keywordColor;

    /**
     * 关键词ID
     */
    private int keywordId;

    /**
     * 关键词名称
     */
    private String keywordName;

    /**
     * 关键词类型
     */
    private int keywordType;

    /**
     * 多个关键词展示优先级
     */
    private int order;

    public int getAppId() {
        return appId;
    }

    /**
     * An integer code passed through unchanged; no mapping to actual display positions exists in
     * this class.
     */
    public int getCustomLocation() {
        return customLocation;
    }

    public String getKeywordColor() {
        return keywordColor;
    }

    public int getKeywordId() {
        return keywordId;
    }

    public String getKeywordName() {
        return keywordName;
    }

    public int getKeywordType() {
        return keywordType;
    }

    /**
     * Stored as given; nothing here sorts keywords, so ranking several by this value is left to
     * the caller.
     */
    public int getOrder() {
        return order;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCustomLocation(int customLocation) {
        this.customLocation = customLocation;
    }

    public void setKeywordColor(String keywordColor) {
        this.keywordColor = keywordColor;
    }

    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }

    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
