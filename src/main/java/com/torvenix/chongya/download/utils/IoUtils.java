/*
 * Gives cleanup paths one call that closes any Closeable without letting an IOException from close
 * reach the caller.
 */
package com.torvenix.chongya.download.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
