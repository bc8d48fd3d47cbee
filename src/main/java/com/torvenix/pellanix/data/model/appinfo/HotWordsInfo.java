package com.torvenix.pellanix.data.model.appinfo;

/** A hot search word. */
public class HotWordsInfo {

    private String word;

    public String getWord() {
        return word;
    }
}
