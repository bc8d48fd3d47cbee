package com.pellanix.basecommonlib.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters and their signatures. A signature is the lower-case MD5 of the parameters
 * sorted by name and joined as "a=1&b=2", leaving out "sign" itself and empty values.
 */
public class SignUtils {

    private SignUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String text) {
        return md5(text);
    }

    public static String getSign(String text) {
        return md5(text);
    }

    public static String sign(Map<String, ?> params) {
        return getSign(params);
    }

    public static String getSign(Map<String, ?> params) {
        return getSign(params, "");
    }

    /** The signature of the parameters with the secret appended to the joined pairs. */
    public static String getSign(Map<String, ?> params, String secret) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
                if ("sign".equals(e.getKey()) || e.getValue() == null) {
                    continue;
                }
                String value = String.valueOf(e.getValue());
                if (value.isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(value);
            }
        }
        return md5(sb.append(secret == null ? "" : secret).toString());
    }

    /** The parameters every request carries. Each call gives a new map. */
    public static Map<String, Object> getPublicParams(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("platformId", "1");
        map.put("productId", "34");
        map.put("terminal", "android");
        map.put("statisticsNo", DeviceUtils.getStatisticsNo(context));
        return map;
    }

    public static Map<String, Object> getParams(Context context) {
        return getPublicParams(context);
    }

    public static Map<String, Object> getBaseParams(Context context) {
        return getPublicParams(context);
    }

    /** Public parameters plus the device code, for login. */
    public static Map<String, Object> getLoginParams(Context context) {
        Map<String, Object> map = getPublicParams(context);
        map.put("deviceCode", DeviceUtils.getDeviceCode(context));
        return map;
    }

    /** Public parameters plus the device code, for registration. */
    public static Map<String, Object> getRegisterParams(Context context) {
        return getLoginParams(context);
    }

    /** Public parameters plus the session token. */
    public static Map<String, Object> getSignParams(Context context) {
        Map<String, Object> map = getPublicParams(context);
        map.put("token", nonNull(UserManager.getInstance().token));
        return map;
    }

    /** Public parameters plus the user id and token. */
    public static Map<String, Object> getUserParams(Context context) {
        Map<String, Object> map = getSignParams(context);
        map.put("userId", UserManager.getInstance().userId);
        return map;
    }

    /** Public parameters, the user's id and token, and their signature, all as text. */
    public static Map<String, String> buildParams(Context context, UserManager user) {
        return signParams(context, user);
    }

    /**
     * Public parameters, the user's id and token and the given "name=value" pairs, with their
     * signature, all as text.
     */
    public static Map<String, String> signParams(Context context, UserManager user, String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : getPublicParams(context).entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        if (user != null) {
            map.put("userId", String.valueOf(user.userId));
            map.put("token", nonNull(user.token));
        }
        putPairs(map, pairs);
        map.put("sign", getSign(map));
        return map;
    }

    static void putPairs(Map<String, String> map, String... pairs) {
        if (pairs == null) {
            return;
        }
        for (String pair : pairs) {
            if (pair == null) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
