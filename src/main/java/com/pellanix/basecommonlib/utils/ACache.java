package com.pellanix.basecommonlib.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of strings and serializable objects under the app's cache directory
 * ("ACache"), one file per key. An entry may carry a lifetime in seconds; once it has passed the
 * entry reads as absent and its file is deleted.
 */
public class ACache {

    private static final byte TYPE_STRING = 1;
    private static final byte TYPE_OBJECT = 2;
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getApplicationContext() != null
                ? context.getApplicationContext().getCacheDir() : context.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(String.valueOf(key).hashCode()) + "_"
                + SignUtils.md5(String.valueOf(key)).substring(0, 8));
    }

    private synchronized void write(String key, byte type, byte[] data, int saveTimeSeconds) {
        long expires = saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : 0;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expires);
            out.writeByte(type);
            out.write(data);
        } catch (IOException e) {
            file(key).delete();
        }
    }

    /** The stored bytes of the key when it holds the given type and has not expired, else null. */
    private synchronized byte[] read(String key, byte type) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            long expires = in.readLong();
            byte stored = in.readByte();
            if (expires > 0 && System.currentTimeMillis() > expires) {
                in.close();
                f.delete();
                return null;
            }
            if (stored != type) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /** Stores the text for saveTimeSeconds seconds (0 or less: no limit). */
    public void put(String key, String value, int saveTimeSeconds) {
        if (value == null) {
            remove(key);
            return;
        }
        write(key, TYPE_STRING, value.getBytes(StandardCharsets.UTF_8), saveTimeSeconds);
    }

    public void putString(String key, String value) {
        put(key, value, 0);
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /** Stores the object for saveTimeSeconds seconds (0 or less: no limit). */
    public void put(String key, Serializable value, int saveTimeSeconds) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            return;
        }
        write(key, TYPE_OBJECT, bytes.toByteArray(), saveTimeSeconds);
    }

    /** The stored text, or null when absent or expired. */
    public String getAsString(String key) {
        byte[] data = read(key, TYPE_STRING);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    /** The stored object, or null when absent, expired or no longer readable. */
    public Object getAsObject(String key) {
        byte[] data = read(key, TYPE_OBJECT);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }
}
