package com.torvenix.pellanix.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Maps a list by a key worked out from each element. */
public final class MapUtils {

    public interface KeyOf<K, V> {
        K keyOf(V value);
    }

    private MapUtils() {
    }

    /** Each element under its key (a later element replaces an earlier one of the same key); empty for null. */
    public static <K, V> Map<K, V> toMap(List<V> list, KeyOf<K, V> keyOf) {
        Map<K, V> map = new HashMap<>();
        if (list != null) {
            for (V value : list) {
                map.put(keyOf.keyOf(value), value);
            }
        }
        return map;
    }
}
