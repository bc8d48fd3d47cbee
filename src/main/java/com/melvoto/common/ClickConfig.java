package com.melvoto.common;

/**
 * Click throttling of the goods page, in seconds.
 */
public class ClickConfig {
    public static final int CLICK_INTERVAL = 1;
    public static final int DOWNLOAD_CLICK_INTERVAL = 2;
    public static final int THROTTLE_SECONDS = 1;
}
