/*
 * Reads a frame of the video with MediaMetadataRetriever on an io thread and delivers it to the
 * callback on the main thread. Any failure reaches the callback as null.
 */
package com.torvenix.gamevideo.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A video's first frame, read off the main thread.
 */
public final class ThumbnailUtils {

    /** Hears the frame, or null when the video can't be read. */
    public interface Callback {
        void onThumbnail(Bitmap bitmap);
    }

    /**
     * Sentinel for "no frame", since an RxJava 2 Single cannot emit null. It is compared by
     * identity and never reaches the callback.
     */
    private static final Bitmap NONE = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    private ThumbnailUtils() {
    }

    public static void getVideoThumbnail(final String path, final Callback callback) {
        Single.fromCallable(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A bad path makes setDataSource throw a RuntimeException, which is caught below
                // and treated as no frame.
                retriever.setDataSource(path);
                Bitmap frame = retriever.getFrameAtTime();
                return frame == null ? NONE : frame;
            } catch (RuntimeException e) {
                return NONE;
            } finally {
                try {
                    // The retriever is released on every path so its native resources are not
                    // kept.
                    retriever.release();
                } catch (Exception ignored) {
                    // already released
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(frame -> callback.onThumbnail(frame == NONE ? null : frame), error -> callback.onThumbnail(null));
    }
}
