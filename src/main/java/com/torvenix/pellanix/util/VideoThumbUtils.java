/*
 * Each call starts a new thread that reads a video's frame, writes it as a JPEG in the app's cache
 * directory and posts the file to the main thread. The callback runs only on success; a null frame
 * or any exception ends quietly with no call.
 */
package com.torvenix.pellanix.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.pellanix.basecommonlib.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** Takes the first frame of a video (by its URL) as a JPEG file in the cache, off the main thread. */
public class VideoThumbUtils {

    public interface ThumbnailCallback {
        void onThumbReady(File thumb);
    }

    public static void loadThumbnail(String url, ThumbnailCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url, new HashMap<>());
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null) {
                    return;
                }
                // The name comes from the URL's hash, so loading the same URL again overwrites its
                // earlier thumbnail.
                File file = new File(AppConstants.getAppContext().getCacheDir(), "thumb_" + url.hashCode() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                main.post(() -> callback.onThumbReady(file));
            } catch (Exception ignored) {
            } finally {
                try {
                    // Done in finally so the retriever is released on failure too; an error while
                    // releasing is swallowed.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
