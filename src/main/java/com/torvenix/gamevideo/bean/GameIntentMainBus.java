package com.torvenix.gamevideo.bean;

/**
 * Asks the main screen to switch: 0 back to the video tab after a release, 1 to bind a phone.
 */
public class GameIntentMainBus {

    public int type;

    public GameIntentMainBus(int type) {
        this.type = type;
    }

    public int getStauts() {
        return type;
    }
}
