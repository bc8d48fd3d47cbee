package com.torvenix.forum.utils;

import android.content.Context;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every forum request carries: the app's public parameters, the signed-in user
 * and the user's token. Each call gives a new map; the other names are the callers' names of
 * the same map.
 */
public class CommonParams {

    protected CommonParams() {
    }

    public static Map<String, String> getPublicParams(Context context) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : SignUtils.getPublicParams(context).entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        map.put("user_id", String.valueOf(UserManager.getInstance().userId));
        map.put("token", String.valueOf(UserManager.getInstance().token));
        return map;
    }

    public static Map<String, String> getParams(Context context) {
        return getPublicParams(context);
    }

    public static Map<String, String> create(Context context) {
        return getPublicParams(context);
    }

    public static Map<String, String> build(Context context) {
        return getPublicParams(context);
    }

    public static Map<String, String> getCommonParams(Context context) {
        return getPublicParams(context);
    }
}
