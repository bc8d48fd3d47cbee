/*
 * Works out from the device's build fields alone whether the app runs on an emulator, through one
 * shared instance; the context argument is not read.
 */
package com.torvenix.pellanix.util;

import android.content.Context;
import android.os.Build;

/** Tells whether the app runs on an emulator, from the build's device fields. */
public class EmulatorChecker {
    private static final EmulatorChecker INSTANCE = new EmulatorChecker();

    public static EmulatorChecker getInstance() {
        return INSTANCE;
    }

    public boolean isEmulator(Context context) {
        // One matching field is enough; each test is a case-sensitive prefix or substring check.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }
}
