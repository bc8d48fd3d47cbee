package com.torvenix.gamevideo.utils;

import android.content.Context;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every game video request carries: the app's public parameters and the
 * signed-in user. Each call gives a new map.
 */
public final class CommonParams {

    private CommonParams() {
    }

    public static Map<String, String> getPublicParams(Context context) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : SignUtils.getPublicParams(context).entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        map.put("user_id", String.valueOf(UserManager.getInstance().userId));
        return map;
    }

    public static Map<String, String> getParams(Context context) {
        return getPublicParams(context);
    }

    public static Map<String, String> getCommonParams(Context context) {
        return getPublicParams(context);
    }
}
