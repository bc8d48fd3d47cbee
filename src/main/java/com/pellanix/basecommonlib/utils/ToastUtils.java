/*
 * Every public show method ends in toast, which picks the context and then runs showNow at once
 * when called on the main thread, or posts it to MAIN from any other thread. showNow cancels the
 * toast held in the shared static field current before showing the new one, so only the latest
 * message stays on screen. The resource-id variants resolve their text through text first; a null
 * text then counts as empty and shows nothing.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellanix.basecommonlib.AppConstants;

/**
 * Shows short and long toasts from any thread. An empty message shows nothing; a null context
 * falls back to the application context.
 */
public class ToastUtils {

    /**
     * Built on the main looper when the class loads, so work posted from any thread runs on the UI
     * thread, where current is read and written.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The toast last shown. Only showNow touches it, and showNow runs on the main thread, so reads
     * and writes of this field never race.
     */
    private static Toast current;

    private ToastUtils() {
    }

    private static void toast(Context context, final CharSequence msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast is built on the application context rather than the caller's own. With a null
        // caller the app-wide context from AppConstants is used, and if that is also null the call
        // quietly does nothing.
        final Context ctx = context != null ? context.getApplicationContext() != null
                ? context.getApplicationContext() : context : AppConstants.getAppContext();
        if (ctx == null) {
            return;
        }
        // A toast must be made and shown on a looper thread. Off the main thread the lambda
        // captures ctx, msg and duration as they are now and runs after the main thread's current
        // task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(ctx, msg, duration);
        } else {
            MAIN.post(() -> showNow(ctx, msg, duration));
        }
    }

    private static void showNow(Context ctx, CharSequence msg, int duration) {
        // A new toast replaces the one still on screen.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(ctx, msg, duration);
        current.show();
    }

    private static CharSequence text(Context context, int resId) {
        Context ctx = context != null ? context : AppConstants.getAppContext();
        // A null result makes toast show nothing, because TextUtils.isEmpty treats null as empty.
        return ctx == null ? null : ctx.getText(resId);
    }

    public static void show(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showRes(Context context, int resId) {
        toast(context, text(context, resId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showAlert(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }
}
