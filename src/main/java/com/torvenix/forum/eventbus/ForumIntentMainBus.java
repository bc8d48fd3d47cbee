package com.torvenix.forum.eventbus;

/** Event: show the main screen's last tab (the user's own page). */
public class ForumIntentMainBus {
}
