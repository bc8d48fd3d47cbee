package com.bamen.utils;

import android.os.Build;

import com.pellanix.basecommonlib.utils.PreferenceUtils;

/** Files and values the sandbox reads: the Android version the app runs on. */
public class SandboxFileUtils {

    /** Records the device's Android version for the sandbox. */
    public static void shaheAndroidVersion() {
        PreferenceUtils.putInt("shaheAndroidVersion", Build.VERSION.SDK_INT);
    }
}
