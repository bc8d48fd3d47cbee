package com.melvoto.mvp.bean;

/**
 * Asks the main screen to show its menu (the user's tab).
 */
public class IntentMainBean {
}
