package com.pellanix.basecommonlib.entity;

/**
 * Event about the home list's scrolling; flag says what happened (e.g. 1 scrolled back up,
 * 2 scrolled down, 3 asked to return to the top).
 */
public class HomeScollEvent {

    public int flag;

    public HomeScollEvent(int flag) {
        this.flag = flag;
    }
}
