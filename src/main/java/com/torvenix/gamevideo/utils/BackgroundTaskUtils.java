package com.torvenix.gamevideo.utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a task off the main thread and hands its result or error back on the main thread.
 */
public final class BackgroundTaskUtils {

    private BackgroundTaskUtils() {
    }

    /**
     * A background task. Its work is doInBackground (or loadInBackground), its result goes to
     * onSuccess (or onResult).
     */
    public abstract static class Callback2<T> {

        public T doInBackground() throws Throwable {
            return loadInBackground();
        }

        public T loadInBackground() throws Throwable {
            return null;
        }

        public void onSuccess(T result) {
            onResult(result);
        }

        public void onResult(T result) {
        }

        public abstract void onError(Throwable throwable);
    }

    public static <T> void execute(final Callback2<T> callback) {
        Single.<Object>fromCallable(() -> {
            try {
                T result = callback.doInBackground();
                return result == null ? NONE : result;
            } catch (Exception e) {
                throw e;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onSuccess(result == NONE ? null : cast(result)), callback::onError);
    }

    /** Stands for a null result, which a Single can't carry. */
    private static final Object NONE = new Object();

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object result) {
        return (T) result;
    }
}
