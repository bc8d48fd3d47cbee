/*
 * Checks paths, copies files and streams through one 8192-byte buffer loop, and extracts .so files
 * from a zip into a folder.
 */
package com.torvenix.chongya.basecommons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers of the sandbox's start screens. */
public class FileUtils2 {

    public static boolean isExist(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    public static void copyFile(File from, File to) throws IOException {
        // FileOutputStream truncates an existing target, and try-with-resources closes both
        // streams even when copying fails.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        }
    }

    /**
     * Only the output stream is closed here; the caller still owns the input stream.
     */
    public static void copyFile(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        }
    }

    public static void copyFile(String from, String to) throws IOException {
        copyFile(new File(from), new File(to));
    }

    /** Unzips the .so libraries of a zip into folder; returns their file names. */
    public static List<String> UnzipSoLibFile(String zipPath, String folder) {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Zip folders are dropped from the name, so two entries named a.so in different
                // folders both land in one file, the later one winning, and the name is listed
                // twice.
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || !name.endsWith(".so")) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                    // ZipInputStream reads return -1 at the end of the current entry, so copy
                    // stops there and the loop moves on.
                    copy(in, out);
                }
                names.add(name);
            }
        } catch (IOException e) {
            // The error is swallowed, so the caller gets the names already extracted, and those
            // files stay in the folder.
            e.printStackTrace();
        }
        return names;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
