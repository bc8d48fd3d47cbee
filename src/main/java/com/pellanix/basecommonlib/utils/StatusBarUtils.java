package com.pellanix.basecommonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icon mode and sizes.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Height of the status bar in pixels, 0 when the platform has none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the screen in pixels. */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    private static Window window(Activity activity) {
        return activity == null ? null : activity.getWindow();
    }

    /** Colour darkened by alpha (0 keeps the colour, 255 makes it black). */
    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int r = (int) (Color.red(color) * a + 0.5);
        int g = (int) (Color.green(color) * a + 0.5);
        int b = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, r, g, b);
    }

    /** Sets the status bar to the colour, darkened by alpha (0..255). */
    public static void setColor(Activity activity, int color, int alpha) {
        Window w = window(activity);
        if (w == null) {
            return;
        }
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(darken(color, alpha));
    }

    /** Sets the status bar to the colour of the given components and opacity (each 0..255). */
    public static void setColor(Activity activity, int red, int green, int blue, int alpha) {
        Window w = window(activity);
        if (w == null) {
            return;
        }
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(Color.argb(clamp(alpha), clamp(red), clamp(green), clamp(blue)));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    public static void setStatusBar(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    /** Dark status bar icons when dark is true, light ones otherwise. */
    public static void setDarkMode(Activity activity, boolean dark) {
        Window w = window(activity);
        if (w == null) {
            return;
        }
        View decor = w.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Makes the status bar blend with a light page: keeps its colour and draws dark icons when
     * fontIconDark is true, light icons otherwise.
     */
    public static void setImmersiveStatusBar(Activity activity, boolean fontIconDark) {
        setDarkMode(activity, fontIconDark);
    }

    /** A light status bar has dark icons. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        setDarkMode(activity, light);
    }

    /** Lays the content out under a fully transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window w = window(activity);
        if (w == null) {
            return;
        }
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = w.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    /** Transparent status bar with dark icons, for white title bars drawn under it. */
    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
        setDarkMode(activity, true);
    }
}
