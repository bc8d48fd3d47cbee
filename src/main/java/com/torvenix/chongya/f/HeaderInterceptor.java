/*
 * Signs and authenticates each OkHttp request through its headers, then watches successful replies
 * for an invalid-token status. It copies the original headers into a map, adds access id,
 * signature, timestamp, token, app version and channel, and rebuilds the request from that map.
 * After the call it reads a copy of the buffered reply bytes, parses them as a DataObject, and
 * records in SystemUserCache whether the status was 40100, returning the original response
 * untouched.
 */
package com.torvenix.chongya.f;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.utils.JsonUtils;
import com.pellanix.basecommonlib.utils.SignUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.chongya.basecommons.utils.AppUtils;
import com.torvenix.chongya.download.utils.SystemUserCache;
import com.torvenix.chongya.e.AppGlobal;
import com.torvenix.resource.ResourceConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Headers originalHeaders = originalRequest.headers();
        // Keyed by name, so a repeated header keeps only its last value, e.g. two Accept lines
        // become one.
        Map<String, String> headerMap = new HashMap<>();
        for (int i = 0; i < originalHeaders.size(); i++) {
            headerMap.put(originalHeaders.name(i), originalHeaders.value(i));
        }

        headerMap.put("AccessId", ResourceConfig.getProperty("ACCESS_ID"));
        long timestamp = System.currentTimeMillis() / 1000;
        // Access-Sign = md5(md5("sample" + accessId + ":" + path + ":" + timestamp) + secret),
        // with the timestamp in seconds; for path /api/list and timestamp 1000 the inner text is
        // "sample<id>:/api/list:1000". Only the path is covered, not the query.
        headerMap.put("Access-Sign", SignUtils.md5(SignUtils.md5("sample" + ResourceConfig.getProperty("ACCESS_ID") + ":" + originalRequest.url().uri().getPath() + ":" + timestamp) + ResourceConfig.getProperty("ACCESS_SECRET")));
        headerMap.put("Access-Timestamp", String.valueOf(timestamp));

        String token;
        // A token set in AppGlobal wins; otherwise UserManager, then SystemUserCache; a null
        // becomes "" because Headers.of rejects null values, while an empty string passes through.
        if (TextUtils.isEmpty(AppGlobal.ACCESSTOKEN)) {
            // The app's own sign-in keeps its token in UserManager.
            token = UserManager.getInstance().token;
            if (TextUtils.isEmpty(token)) {
                token = SystemUserCache.getSystemUserCache().token;
            }
            if (token == null) {
                token = "";
            }
        } else {
            token = AppGlobal.ACCESSTOKEN;
        }
        headerMap.put("Authorization", token);

        try {
            String pkName = AppGlobal.APPLICATION.getPackageName();
            // If the package lookup fails, the Version header is not set here.
            String versionName = AppGlobal.APPLICATION.getPackageManager().getPackageInfo(pkName, 0).versionName;
            headerMap.put("Version", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        headerMap.put("Channel", AppUtils.INSTANCE.getChannel(AppGlobal.APPLICATION));

        // Replaces every header with the map, which already holds the originals.
        Request request = chain.request().newBuilder().headers(Headers.of(headerMap)).build();

        Response response = chain.proceed(request);

        if (response != null && response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return response;
            }

            //部分返回数据为空
            if (responseBody.contentLength() == 0) {
                return response;
            }

            // Reads a clone of the source's buffer so the body is still unread for the caller. A
            // contentLength of -1 (unknown) also reaches this point. A JSON reply is read in
            // whole first; other bodies, such as a download's, are left to stream.
            if (responseBody.contentType() != null && "json".equals(responseBody.contentType().subtype())) {
                responseBody.source().request(Long.MAX_VALUE);
            }
            // Non-JSON bodies are not read ahead, so only bytes already buffered are parsed.
            Buffer buffer = responseBody.source().getBuffer().clone();

            // Parse errors are swallowed and leave the stored token status as it was.
            try {
                String jsonString = buffer.readString(Charset.forName("UTF-8"));
                DataObject dataObject = JsonUtils.fromJson(jsonString, DataObject.class);
                // 40100: token invalid
                if (dataObject != null && dataObject.getStatus() == 40100) {
                    SystemUserCache.Companion.putTokenStatus(true);
                } else {
                    // Any other status, or a null parse result, resets the flag, so each parsed
                    // reply overwrites it.
                    SystemUserCache.Companion.putTokenStatus(false);
                }
            } catch (Exception e) {
            } finally {
                buffer.clear();
                buffer.close();
            }

        }

        return response;
    }
}
