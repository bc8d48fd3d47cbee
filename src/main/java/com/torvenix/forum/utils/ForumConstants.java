package com.torvenix.forum.utils;

/**
 * Values of the forum's replies.
 */
public class ForumConstants {

    /** The state of a reply that succeeded. */
    public static final String STATE_SUCCESS = "1";

    protected ForumConstants() {
    }
}
