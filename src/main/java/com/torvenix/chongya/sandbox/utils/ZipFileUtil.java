/*
 * Packs a file or folder tree into a zip and unpacks it again, with an optional byte-wise XOR
 * applied beneath the zip format. zipFolder walks the tree through add, naming entries from the
 * source's own name downward, and upZipFile recreates those names under a target folder. The
 * masking streams wrap the file streams on both sides, so the same flag must be given for packing
 * and unpacking. copy, CopySdcardFile and deleteDir handle local files around an archive, and the
 * public methods report failure through a return value instead of throwing IOException.
 */
package com.torvenix.chongya.sandbox.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips a game's archive folder (or file) for the cloud and unzips a downloaded one into place. An
 * encoded archive has every byte of the zip masked, so only the app reads it.
 */
public class ZipFileUtil {

    /**
     * XOR with the same value twice restores a byte, which is why one constant serves both
     * MaskStream and UnmaskStream; e.g. 0x41 ^ 0x5A = 0x1B and 0x1B ^ 0x5A = 0x41.
     */
    private static final int MASK = 0x5A;

    public static boolean zipFolder(String srcPath, String zipPath) {
        return zipFolder(srcPath, zipPath, false);
    }

    public static boolean zipFolder(String srcPath, String zipPath, boolean encode) {
        File src = new File(srcPath);
        // A missing source returns false before any zip file is created.
        if (!src.exists()) {
            return false;
        }
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        // Closing the ZipOutputStream at the end of the try writes the central directory through
        // MaskStream as well, so with encode true the whole file is masked, not just the entry
        // data; an IOException can leave a partial zip at zipPath.
        try (ZipOutputStream out = new ZipOutputStream(new MaskStream(new FileOutputStream(zip), encode))) {
            // Entry names start with the source's own name: zipping /x/save gives save/,
            // save/a.dat, save/sub/ and so on.
            add(out, src, src.getName());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean upZipFile(File zipFile, String folderPath) {
        return upZipFile(zipFile, folderPath, false);
    }

    /** Unzips into folderPath; the entries' first folder is the archive folder's own name. */
    public static boolean upZipFile(File zipFile, String folderPath, boolean encoded) {
        File target = new File(folderPath);
        // encoded must match the flag the zip was written with; on a mismatch ZipInputStream
        // either finds no entry or throws, and both end in false.
        try (ZipInputStream in = new ZipInputStream(new UnmaskStream(new FileInputStream(zipFile), encoded))) {
            ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Canonical paths resolve .. and links, so an entry such as ../x that would land
                // outside folderPath ends the unzip with false; entries written before it stay on
                // disk.
                String base = target.getCanonicalPath();
                String path = file.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made here too, because a zip may list a file before its
                    // folder entry or without one.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // copy stops at the end of the current entry because ZipInputStream
                        // returns -1 there.
                        copy(in, out);
                    }
                }
                any = true;
            }
            // A zip with no entries returns false even though nothing failed.
            return any;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a folder (or file) into destDir, keeping its tree; returns false when it failed. */
    public static boolean copy(String srcPath, String destDir) {
        File src = new File(srcPath);
        File dest = new File(destDir);
        try {
            if (src.isDirectory()) {
                dest.mkdirs();
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // Subfolders get a same-named folder under dest, but files go into dest
                        // itself since the file branch below appends the name; e.g.
                        // copy("/a/save", "/b") puts save/x.dat at /b/x.dat and save/sub/y.dat at
                        // /b/sub/y.dat, without a save folder.
                        if (!copy(child.getPath(), child.isDirectory()
                                ? new File(dest, child.getName()).getPath() : dest.getPath())) {
                            return false;
                        }
                    }
                }
                // An unreadable folder, where listFiles gives null, is treated as empty and still
                // returns true.
                return true;
            }
            // A single file lands at destDir/its name, overwriting any file already there.
            dest.mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(new File(dest, src.getName()))) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a file; 0 when done, -1 when not. */
    public static int CopySdcardFile(String fromFile, String toFile) {
        // toFile is the full target path and is overwritten if present; -1 covers a missing source
        // as well as a read or write error.
        File to = new File(toFile);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Deletes a folder with everything in it, or a file. */
    public static boolean deleteDir(File dir) {
        // listFiles is null for a plain file, so the recursion stops there; the children's results
        // are ignored and only the last delete decides the return, which is false if the folder
        // still has entries.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // Folders get their own entry ending in '/', which ZipEntry.isDirectory checks when
            // unzipping, so empty folders survive the round trip.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            try (FileInputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static final class MaskStream extends java.io.FilterOutputStream {
        private final boolean mask;

        MaskStream(OutputStream out, boolean mask) {
            super(out);
            this.mask = mask;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(mask ? b ^ MASK : b);
        }

        /**
         * Every byte of a bulk write goes through write(int) so it gets masked; the sign extension
         * of b[i] does not matter because only the low eight bits are written.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            for (int i = off; i < off + len; i++) {
                write(b[i]);
            }
        }
    }

    private static final class UnmaskStream extends java.io.FilterInputStream {
        private final boolean mask;

        UnmaskStream(InputStream in, boolean mask) {
            super(in);
            this.mask = mask;
        }

        @Override
        public int read() throws IOException {
            int b = in.read();
            // -1 passes through unchanged so the end of the stream is not turned into a byte; &
            // 0xFF keeps the result in 0..255, as read() must.
            return b == -1 || !mask ? b : (b ^ MASK) & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = in.read(b, off, len);
            if (mask) {
                // Only the n bytes actually read are unmasked; Math.max turns the -1 at end of
                // stream into an empty loop.
                for (int i = off; i < off + Math.max(n, 0); i++) {
                    b[i] = (byte) (b[i] ^ MASK);
                }
            }
            return n;
        }
    }
}
