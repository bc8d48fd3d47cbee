package com.bamen.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import org.jdeferred.android.AndroidDeferredManager;

/** UI helpers of the sandbox screens: background work with results on the main thread, dp sizes. */
public class VUiKit {

    private static final AndroidDeferredManager DEFERRED = new AndroidDeferredManager();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Runs work in the background; done/fail callbacks come back on the main thread. */
    public static AndroidDeferredManager defer() {
        return DEFERRED;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Runs the task on the main thread, after what is queued there. */
    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
