package com.torvenix.gamevideo.bean;

import android.support.annotation.NonNull;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * A game that videos can be released for: id, name, icon, and the index letter of its name.
 * Games sort by the pinyin of their names.
 */
public class GVSearchBean implements Comparable<GVSearchBean> {

    private String gameId;
    private String appName;
    private String icon;
    private String letters;

    public String getGameId() {
        return gameId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    @Override
    public int compareTo(@NonNull GVSearchBean other) {
        return Pinyin.toPinyin(appName, "").compareToIgnoreCase(Pinyin.toPinyin(other.appName, ""));
    }
}
