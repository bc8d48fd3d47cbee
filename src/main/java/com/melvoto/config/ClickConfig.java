package com.melvoto.config;

/**
 * Click throttling of the trading screens, in seconds, and the trading session token.
 */
public class ClickConfig {
    public static final int THROTTLE_SECONDS = 1;
    public static final int LONG_THROTTLE_SECONDS = 2;
    /** The tag of a comment that received a reward. */
    public static final int REWARD_TAG = 2;
    public static final int CLICK_INTERVAL = 1;
    public static final int interval = CLICK_INTERVAL;
    public static final int clickInterval = CLICK_INTERVAL;
    public static final int throttleSeconds = THROTTLE_SECONDS;
    /** Wait after the last keystroke before a text field's change is handled, in milliseconds. */
    public static final long debounceMillis = 300;
    /** Token of the trading session; empty means the user's own token is used. */
    public static String token = "";
    /** Where a search term came from: a history entry, a fuzzy match, a hot word. */
    public static final int HISTORY_SEARCH = 1;
    public static final int FUZZY_SEARCH = 2;
    public static final int HOT_SEARCH = 3;
}
