package com.torvenix.forum.utils;

/**
 * What a screen does with the presenter it is handed: keeps it, and it must not be null.
 */
public class PresenterBinder {

    protected PresenterBinder() {
    }

    public static <T> T bind(T presenter) {
        return checkNotNull(presenter);
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** True when every character of the text is ASCII (an empty text is). */
    public static boolean isAllAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }
}
