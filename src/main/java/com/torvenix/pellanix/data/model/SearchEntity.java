package com.torvenix.pellanix.data.model;

/** A search term the user searched for, one row per search (the store's search history). */
public class SearchEntity {

    private Long id;
    private String key;

    public SearchEntity(String key) {
        this.key = key;
    }

    public SearchEntity(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
