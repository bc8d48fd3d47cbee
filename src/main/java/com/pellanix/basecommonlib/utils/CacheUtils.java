package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's disk cache ({@link ACache}), and the size and clearing of all cached files.
 */
public class CacheUtils {

    private static final CacheUtils INSTANCE = new CacheUtils();

    private CacheUtils() {
    }

    public static ACache get(Context context) {
        return ACache.get(context);
    }

    public static ACache getInstance(Context context) {
        return ACache.get(context);
    }

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    /** Size of the internal and external cache directories, e.g. "0K", "12.5M". */
    public String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /** Deletes everything in the internal and external cache directories. */
    public void clearAppCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return round(kb) + "K";
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return round(mb) + "M";
        }
        return round(gb) + "G";
    }

    private static String round(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
