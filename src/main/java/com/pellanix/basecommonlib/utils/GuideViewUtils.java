package com.pellanix.basecommonlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A one-screen guide: a dimmed overlay showing a picture next to a view, dismissed by a tap.
 */
public class GuideViewUtils {

    private GuideViewUtils() {
    }

    /** True when the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Height of the navigation bar in pixels, 0 when the platform has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows the picture over a dimmed screen, placed at the target's top-left corner moved by
     * (offsetX, offsetY) pixels.
     *
     * @param dismissOnTouch   a tap anywhere closes the guide; otherwise only a tap on the picture
     * @param highlightTarget  draws a white outline around the target
     * @param highlightRadius  corner radius of that outline, in pixels
     * @param onDismiss        called when the guide closes; may be null
     */
    public static Dialog showGuide(Activity activity, View target, int imageRes, int offsetX, int offsetY,
                                   boolean dismissOnTouch, boolean highlightTarget, int highlightRadius,
                                   DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing() || target == null) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.parseColor("#99000000"));

        int[] loc = new int[2];
        target.getLocationOnScreen(loc);
        if (highlightTarget) {
            View outline = new View(activity);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.TRANSPARENT);
            frame.setStroke(4, Color.WHITE);
            frame.setCornerRadius(highlightRadius);
            outline.setBackground(frame);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
            lp.leftMargin = loc[0];
            lp.topMargin = loc[1];
            root.addView(outline, lp);
        }
        ImageView image = new ImageView(activity);
        image.setImageResource(imageRes);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(0, loc[0] + offsetX);
        lp.topMargin = Math.max(0, loc[1] + offsetY);
        root.addView(image, lp);

        image.setOnClickListener(v -> dialog.dismiss());
        if (dismissOnTouch) {
            root.setOnClickListener(v -> dialog.dismiss());
        }
        root.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, orr, ob) -> {
            int[] origin = new int[2];
            root.getLocationOnScreen(origin);
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                child.setTranslationX(-origin[0]);
                child.setTranslationY(-origin[1]);
            }
        });
        dialog.setContentView(root);
        dialog.setCancelable(true);
        if (onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return dialog;
    }
}
