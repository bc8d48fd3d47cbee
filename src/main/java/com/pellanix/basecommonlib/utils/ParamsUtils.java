package com.pellanix.basecommonlib.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Signed request parameters built around a token.
 */
public class ParamsUtils {

    private ParamsUtils() {
    }

    /**
     * Public parameters, the token and the given "name=value" pairs, with their signature, all as
     * text.
     */
    public static Map<String, String> buildParams(Context context, String token, String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : SignUtils.getPublicParams(context).entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        map.put("token", SignUtils.nonNull(token));
        SignUtils.putPairs(map, pairs);
        map.put("sign", SignUtils.getSign(map));
        return map;
    }
}
