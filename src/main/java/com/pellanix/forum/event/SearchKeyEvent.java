package com.pellanix.forum.event;

/** The words the user searches the forum for, sent to the result tabs. */
public class SearchKeyEvent {
    private final String key;

    public SearchKeyEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
