package com.pellanix.basecommonlib.utils;

import com.pellanix.virtual.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji panel: each emoji's name as typed in the text (e.g. "[微笑]") and its drawable, in
 * panel order.
 */
public class EmojiUtils {

    private static final String[] NAMES = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]",
            "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]",
            "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]"
    };

    /** Name to drawable, in panel order. */
    public static final Map<String, Integer> emotionMap;

    /** Same map as {@link #emotionMap}. */
    public static final Map<String, Integer> EMOJI_MAP;

    static {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String name : NAMES) {
            map.put(name, R.drawable.bcl_emoji_face);
        }
        emotionMap = Collections.unmodifiableMap(map);
        EMOJI_MAP = emotionMap;
    }

    private EmojiUtils() {
    }
}
