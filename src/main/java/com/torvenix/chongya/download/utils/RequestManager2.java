/*
 * Shares a single OkHttp client with 15 s connect and 30 s read timeouts and a header interceptor,
 * and uses it to stream a URL into a file in the cache folder. downApk queues the call on OkHttp's
 * threads and writes the body chunk by chunk. Progress, completion and failure all reach the
 * callback through a main-thread Handler, so the callback does not run on the network thread.
 * cancelTag stops calls, matched by request tag, through the same client's dispatcher.
 */
package com.torvenix.chongya.download.utils;

import android.os.Handler;
import android.os.Looper;

import com.torvenix.chongya.f.HeaderInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one OkHttp client of the downloads; requests carry the app's headers, as the servers ask.
 */
public class RequestManager2 {

    private static final RequestManager2 INSTANCE = new RequestManager2();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new HeaderInterceptor())
            .build();

    public static RequestManager2 getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** A whole-file download's progress and result, on the main thread. */
    public interface DownloadCallback {
        void onProgress(long total, long current, int rate);

        void onComplete(File file);

        void onFail(String error);
    }

    /** Downloads the url afresh into the app's cache folder under fileName. */
    public void downApk(String fileName, String url, DownloadCallback callback) {
        // A new Handler on the main looper for each call, so every callback below, the bad-URL one
        // included, is delivered on the UI thread whatever thread called downApk.
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        // A malformed URL makes the builder throw IllegalArgumentException; it is reported through
        // onFail instead of reaching the caller, and nothing is queued.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> callback.onFail(e.toString()));
            return;
        }
        // The target is cacheDir/fileName, so DownloadUtils.setContext must have run first; an
        // existing file of that name is truncated when the FileOutputStream below opens it.
        File file = new File(DownloadUtils.getContext().getCacheDir(), fileName);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFail(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body, and with it the connection, on every way out
                // of this block, the early not-successful return included.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body fails before the file is opened, so the
                    // file is left as it was.
                    if (!response.isSuccessful() || body == null) {
                        main.post(() -> callback.onFail("response not successful"));
                        return;
                    }
                    // contentLength is -1 when the server sends no length; total <= 0 then gives a
                    // rate of 0 instead of a division by zero.
                    long total = body.contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // Copied into a final local because the posted lambda runs later and
                            // must see this chunk's count, not the still-growing counter; e.g.
                            // total 16384 after one 8192-byte read gives 8192 * 100 / 16384 = 50.
                            long done = current;
                            main.post(() -> callback.onProgress(total, done, total <= 0 ? 0 : (int) (done * 100 / total)));
                        }
                    }
                    // Posted only after both streams have closed, so the file is complete on disk
                    // when onComplete gets it; a read or write error in the loop goes to the catch
                    // instead and leaves the partly written file in place.
                    main.post(() -> callback.onComplete(file));
                } catch (IOException e) {
                    main.post(() -> callback.onFail(e.toString()));
                }
            }
        });
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        // The tag is the receiver of equals, so it must be non-null; queued and running calls are
        // kept in two separate dispatcher lists, so both are walked.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
