package com.torvenix.forum.utils;

/** Argument checks. */
public class CheckUtils {

    /** The reference, which must not be null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
