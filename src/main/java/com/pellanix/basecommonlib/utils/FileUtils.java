package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.pellanix.basecommonlib.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: its working folders, copies and saved pictures.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** The app's external files folder, or its internal one when there is no external storage. */
    private static File root() {
        Context context = AppConstants.getAppContext();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File ext = context.getExternalFilesDir(null);
        return ext != null ? ext : context.getFilesDir();
    }

    /** The folder parent/name under the app's files folder, made if missing; parent may be "". */
    public static String getDirPath(String parent, String name) {
        File dir = parent == null || parent.isEmpty() ? new File(root(), name) : new File(new File(root(), parent), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Same as {@link #getDirPath(String, String)}. */
    public static String getSaveDir(String parent, String name) {
        return getDirPath(parent, name);
    }

    /** Copies the file; false when the source is missing or the copy fails. */
    public static boolean copyFile(String fromPath, String toPath) {
        if (fromPath == null || toPath == null) {
            return false;
        }
        File from = new File(fromPath);
        if (!from.isFile()) {
            return false;
        }
        File to = new File(toPath);
        if (to.getParentFile() != null && !to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            to.delete();
            return false;
        }
    }

    /** Saves the bitmap as a JPEG of quality 90; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }
}
