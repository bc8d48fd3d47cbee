package com.pellanix.forum.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Turns a bean (or a map that Gson read) into the given type through its JSON form. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Object source, Type type) {
        return GSON.fromJson(GSON.toJson(source), type);
    }

    public static <T> T convert(Object source, Type type) {
        return fromJson(source, type);
    }

    public static <T> T copy(Object source, Type type) {
        return fromJson(source, type);
    }
}
