package com.torvenix.pellanix.util;

import android.content.Context;

import com.pellanix.basecommonlib.utils.SignUtils;

import java.util.Map;

/** The public parameters every API request carries. */
public class RequestParamsUtils {

    public static Map<String, Object> getPublicParams(Context context) {
        return SignUtils.getPublicParams(context);
    }

    /** Public parameters plus the signed-in user's id and token. */
    public static Map<String, Object> getCommonParams(Context context) {
        return SignUtils.getUserParams(context);
    }

    /** The parameters of a request that needs no user: the public ones. */
    public static Map<String, Object> getDefaultParams(Context context) {
        return getPublicParams(context);
    }

    /** The parameters every request carries (the public ones). */
    public static Map<String, Object> getBaseParams(Context context) {
        return getPublicParams(context);
    }

    /** The public parameters, under the name the topic screen calls. */
    public static Map<String, Object> getParams(Context context) {
        return getPublicParams(context);
    }
}
