package com.melvoto.mvp.bean;

/**
 * Asks the main screen to open something: status 0 the game's detail page (appId), status 1 the
 * phone binding.
 */
public class IntentMainBus {
    public int status;
    public String appId;

    public IntentMainBus(int status) {
        this.status = status;
    }

    public IntentMainBus(String appId) {
        this.status = 0;
        this.appId = appId;
    }
}
