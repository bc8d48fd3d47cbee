/*
 * Loads the properties file from the class path on the first request and caches it in a static
 * field. The synchronized getter ensures the first load happens only once across threads. The
 * other three getters just call getProperty.
 */
package com.torvenix.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings (server base URLs and access keys), read from resource_config.properties
 * beside this class. A missing key reads as "".
 */
public class ResourceConfig {

    private static Properties properties;

    public static synchronized String getProperty(String key) {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = ResourceConfig.class.getResourceAsStream("resource_config.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                // A read failure becomes an unchecked exception and leaves properties null, so the
                // next call tries again.
                throw new IllegalStateException("resource_config.properties can't be read", e);
            }
            properties = loaded;
        }
        return properties.getProperty(key, "");
    }

    public static String getConfig(String key) {
        return getProperty(key);
    }

    public static String getValue(String key) {
        return getProperty(key);
    }

    public static String getString(String key) {
        return getProperty(key);
    }
}
