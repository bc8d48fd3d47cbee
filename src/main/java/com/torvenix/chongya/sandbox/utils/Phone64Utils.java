package com.torvenix.chongya.sandbox.utils;

import android.content.Context;

/** The phone's architecture on releases without an ABI list. */
public class Phone64Utils {

    /** "64" on a 64-bit processor, else "32". */
    public static String getArchType(Context context) {
        String arch = System.getProperty("os.arch", "");
        return arch.contains("64") ? "64" : "32";
    }
}
