package com.torvenix.pellanix.util;

import android.os.Environment;

import com.torvenix.chongya.BmApplication;

import java.io.File;

/** Where the app keeps pictures it takes for pages (the camera's photo for an upload). */
public class CommonParams {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getImageCacheDir() {
        File dir = new File(BmApplication.getInstance().getExternalCacheDir(), "image");
        dir.mkdirs();
        return dir;
    }
}
