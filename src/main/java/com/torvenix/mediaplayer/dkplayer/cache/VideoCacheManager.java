package com.torvenix.mediaplayer.dkplayer.cache;

import android.content.Context;

import java.io.File;

/** The cache of played videos, kept in the "video-cache" folders of the app's cache dirs. */
public class VideoCacheManager {

    public static final String DIR = "video-cache";

    public static void clearVideoCache(Context context) {
        delete(new File(context.getCacheDir(), DIR));
        if (context.getExternalCacheDir() != null) {
            delete(new File(context.getExternalCacheDir(), DIR));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
