package com.torvenix.chongya.download.utils;

public class DownloadUtils {

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
