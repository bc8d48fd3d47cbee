// Stand-in for the game plug-in host's file helpers (not served by Maven Central): copies assets and keeps small text files in external storage.
package com.gf.p;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

    /** The plug-in host's folder in external storage, created when missing. */
    public static File getRootDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "gf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies the asset of that name into getRootDir() under the same name. An existing copy is
     * kept unless overwrite is true. Returns false when the asset cannot be read or written.
     */
    public static boolean copyFiles(Context context, String assetName, boolean overwrite) {
        File target = new File(getRootDir(), assetName);
        if (target.exists() && !overwrite) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Writes content (UTF-8) to the file of that name in external storage, replacing it. */
    public static void writeExternal(String name, String content) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /** The content (UTF-8) of the file of that name in external storage, or null when it cannot be read. */
    public static String readExternal(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
