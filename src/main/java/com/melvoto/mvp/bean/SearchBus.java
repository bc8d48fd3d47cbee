package com.melvoto.mvp.bean;

/**
 * The game the trading list is filtered by.
 */
public class SearchBus {
    public int id;
    public String name;

    public SearchBus(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
