/*
 * Adds a "sign" parameter, computed by SignUtils.getSign from the request's parameters and the
 * configured ACCESS_SECRET, to OkHttp requests. GET requests get it appended to the URL query;
 * POST requests with a form body are resent with a rebuilt form holding the original fields
 * followed by sign. Other methods, and POSTs with other bodies, go through unchanged.
 */
package com.torvenix.chongya.f;

import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.SignUtils;
import com.torvenix.resource.ResourceConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        if ("GET".equals(originalRequest.method())) {
            HttpUrl originalHttpUrl = originalRequest.url();
            if (originalHttpUrl != null) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < originalHttpUrl.querySize(); i++) {
                    // Query values are decoded here, while POST forms sign encoded values; a
                    // repeated name keeps only its last value, e.g. a=1&a=2 signs a=2 while the
                    // URL keeps both.
                    map.put(originalHttpUrl.queryParameterName(i), originalHttpUrl.queryParameterValue(i));
                }
                HttpUrl.Builder httpUrlBuilder = originalHttpUrl.newBuilder();

                String sign = SignUtils.getSign(map, ResourceConfig.getProperty("ACCESS_SECRET"));
                // A null or empty sign leaves the query without a sign parameter.
                if (!TextUtils.isEmpty(sign)) {
                    httpUrlBuilder.addEncodedQueryParameter("sign", sign);
                }

                requestBuilder.url(httpUrlBuilder.build());
            }
        } else if ("POST".equals(originalRequest.method())) {
            // instanceof already rules out a null body.
            if (originalRequest.body() != null && originalRequest.body() instanceof FormBody) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) originalRequest.body();

                Map<String, String> map = new HashMap<>();

                for (int i = 0; i < formBody.size(); i++) {
                    if (formBody.encodedName(i) != null && formBody.encodedValue(i) != null) {
                        map.put(formBody.encodedName(i), formBody.encodedValue(i));
                        formBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                }

                String sign = SignUtils.getSign(map, ResourceConfig.getProperty("ACCESS_SECRET"));
                if (!TextUtils.isEmpty(sign)) {
                    formBodyBuilder.addEncoded("sign", sign);
                }

                // This is the form that is sent: the original fields in order, then sign.
                formBody = formBodyBuilder.build();

                for (int i = 0; i < formBody.size(); i++) {
                    if (formBody.encodedName(i) != null && formBody.encodedValue(i) != null) {
                        map.put(formBody.encodedName(i), formBody.encodedValue(i));
                        formBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                }

                requestBuilder.post(formBody);
            }
        }

        // For methods not handled above, the builder still holds the original request.
        return chain.proceed(requestBuilder.build());
    }
}
