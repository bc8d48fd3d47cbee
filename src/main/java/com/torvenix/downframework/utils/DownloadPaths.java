package com.torvenix.downframework.utils;

import com.torvenix.chongya.e.DownloadConstants;

import java.text.DecimalFormat;

/**
 * Where downloaded APKs are saved, and how their sizes are shown.
 */
public class DownloadPaths {

    /** The download folder, ending with a separator. */
    public static final String DOWNLOAD_DIR = DownloadConstants.DownloadPaths.DOWNLOAD_PATH + "/";

    /** Bytes as megabytes, e.g. 20971520 gives "20M", 1572864 gives "1.5M" and 0 gives "0M". */
    public static String formatSize(long bytes) {
        return new DecimalFormat("#.#").format(bytes / 1024d / 1024d) + "M";
    }
}
