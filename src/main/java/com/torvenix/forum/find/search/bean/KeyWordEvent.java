package com.torvenix.forum.find.search.bean;

/**
 * The keyword typed on the search screen, posted sticky to its result tabs.
 */
public class KeyWordEvent {

    public String keyWord;

    public KeyWordEvent(String keyWord) {
        this.keyWord = keyWord;
    }
}
