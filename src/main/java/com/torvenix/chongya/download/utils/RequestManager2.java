package com.torvenix.chongya.download.utils;

import com.torvenix.chongya.basecommons.base.BaseApplication;
import com.torvenix.chongya.f.HeaderInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads files over HTTP into the app's cache, one call per tag, which can be cancelled. */
public class RequestManager2 {

    /** Progress and outcome of a download; called on the download's thread. */
    public interface DownloadCallback {
        void onProgress(long total, long current, int rate);

        void onComplete(File file);

        void onFail(String error);
    }

    private static final RequestManager2 INSTANCE = new RequestManager2();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HeaderInterceptor())
            .build();

    public static RequestManager2 getInstance() {
        return INSTANCE;
    }

    /** Downloads url into the cache as fileName. */
    public void downApk(String fileName, String url, DownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(fileName).build();
        } catch (IllegalArgumentException e) {
            callback.onFail("bad url: " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFail("HTTP " + response.code());
                        return;
                    }
                    File file = new File(BaseApplication.baseApplication.getCacheDir(), fileName);
                    long total = body.contentLength();
                    long current = 0;
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            callback.onProgress(total, current, total > 0 ? (int) (current * 100 / total) : 0);
                        }
                    }
                    callback.onComplete(file);
                } catch (IOException e) {
                    callback.onFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Cancels the running calls tagged with tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
