/*
 * Adds signing, auth, device and app headers to each outgoing OkHttp request, logs them without
 * the token, then sends the rebuilt request on. The request's own headers are copied into a map
 * first, and the added entries overwrite any with the same name. The map then replaces the
 * request's whole header set. The signature depends on the URL path and a seconds timestamp, so
 * the server can check both.
 */
package com.cyrebex.datahttp.interceptor;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pellanix.basecommonlib.AppConstants;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DeviceInfoUtils;
import com.pellanix.basecommonlib.utils.DeviceUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.google.gson.Gson;
import com.torvenix.resource.ResourceConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReqLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder;
        Request request = chain.request();
        final Headers headers = request.headers();
        Map<String,String> mapHeader = new HashMap<>();
        // Headers are copied into a HashMap, so a name that appears more than once keeps only its
        // last value.
        for (int i = 0; i < headers.size(); i++) {
            mapHeader.put(headers.name(i), headers.value(i));
        }
        //签名
        mapHeader.put("AccessId", ResourceConfig.getConfig("ACCESS_ID"));
        // Seconds, not milliseconds; the same value goes into the signature and the
        // Access-Timestamp header, so they must match.
        long timestamp = System.currentTimeMillis() / 1000;
        String url = request.url().uri().getPath();
        // Signs "bamen" + access id + ":" + path + ":" + timestamp; for path "/a/b" and timestamp
        // 100 the input is "bamen<id>:/a/b:100".
        String sign = SignUtils.sign("bamen" + ResourceConfig.getConfig("ACCESS_ID")
                + ":" + url + ":" + timestamp);
        // A second pass signs the first result with the access secret appended, and only this
        // second value is sent.
        String secret = SignUtils.sign(sign + ResourceConfig.getConfig("ACCESS_SECRET"));
        mapHeader.put("Access-Sign", secret);
        mapHeader.put("Access-Timestamp", String.valueOf(timestamp));
        String token;
        // A non-empty global token wins; otherwise the user's token is used, or "" when it is
        // null, so the header value is never null.
        if(TextUtils.isEmpty(AppConstants.token)){
            UserManager user = UserManager.getInstance();
            token = user.token == null ? "": user.token;
        } else {
            token = AppConstants.token;
        }

        String imei = DeviceInfoUtils.getImei(AppConstants.context);
        mapHeader.put("imei", imei);
        mapHeader.put("Authorization", token);
        // If the package lookup fails, the Version header is left out and the request still goes
        // ahead.
        try {
            String packageName = AppConstants.context.getPackageName();
            String version = AppConstants.context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            mapHeader.put("Version", version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = DeviceUtils.getChannel(AppConstants.context);
        mapHeader.put("Channel", channel);
        // headers() replaces every header on the request, so the map must hold the originals too;
        // OkHttp's Headers.of rejects null names or values.
        requestBuilder = chain.request()
                .newBuilder()
                .headers(Headers.of(mapHeader));
        request = requestBuilder.build();
        // the auth token is kept out of the log
        Map<String,String> logHeader = new HashMap<>(mapHeader);
        logHeader.remove("Authorization");
        BmLogUtils.log("参数======" + new Gson().toJson(logHeader));
        // Proceeds with the rebuilt, signed request rather than the original.
        return chain.proceed(request);
    }
}
