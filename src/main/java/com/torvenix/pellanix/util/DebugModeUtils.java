package com.torvenix.pellanix.util;

/** The hidden debug mode (turned on from the settings' icon), for this run of the app. */
public class DebugModeUtils {
    private static boolean debugMode;

    public static void enable() {
        debugMode = true;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
