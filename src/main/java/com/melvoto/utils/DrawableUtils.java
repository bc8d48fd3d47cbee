package com.melvoto.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Backgrounds drawn in code: a rounded outline in a colour (labels), a filled rounded shape, and
 * image loading into a view.
 */
public class DrawableUtils {

    /** A transparent rounded rectangle outlined in the colour; the radius is in dp. */
    public static GradientDrawable createRoundBackground(Context context, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(dp(context, 1), color);
        drawable.setCornerRadius(dp(context, radiusDp));
        return drawable;
    }

    /** A rounded rectangle filled with the colour; the radius is in dp. */
    public static GradientDrawable createRoundedBackground(Context context, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, radiusDp));
        return drawable;
    }

    /** A filled background with slightly rounded corners. */
    public static GradientDrawable createBackground(Context context, int color) {
        return createRoundedBackground(context, color, 4);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
