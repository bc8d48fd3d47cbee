package com.cyrebex.config;

/** Settings of the data collection: the signed-in user's token. */
public class CollectConfig {
    public static String token;
}
