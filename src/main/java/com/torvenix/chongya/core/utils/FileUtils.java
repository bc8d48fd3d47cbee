package com.torvenix.chongya.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Files on external storage and serialized objects. */
public class FileUtils {

    /**
     * Writes bytes to dir/fileName under external storage, appending when append is set, with a
     * line break after them when newLine is set. Returns false when it could not be written.
     */
    public static boolean writeFileToSDCard(byte[] bytes, String dir, String fileName, boolean append, boolean newLine) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName), append)) {
            out.write(bytes);
            if (newLine) {
                out.write('\n');
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeObject(Object object, String path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object serialized at path, or null when there is none. */
    public static Object readObject(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
