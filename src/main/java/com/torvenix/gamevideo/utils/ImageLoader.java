/*
 * Static wrappers that all end in loadImage, which reorders the arguments for the common library's
 * loadImageWithPlaceholder(context, url, view, placeholder). The overloads differ only in argument
 * order and in whether a placeholder is given.
 */
package com.torvenix.gamevideo.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * The video area's image loading, in its own argument order, on the common library's loader.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadIcon(Context context, ImageView view, String url, int placeholder) {
        loadImage(context, view, url, placeholder);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        com.pellanix.basecommonlib.image.ImageLoader.loadImageWithPlaceholder(context, url, view, placeholder);
    }

    public static void load(Context context, ImageView view, String url) {
        // With no placeholder given, 0 is passed as the placeholder resource.
        loadImage(context, view, url, 0);
    }

    public static void load(Context context, ImageView view, int placeholder, String url) {
        loadImage(context, view, url, placeholder);
    }

    public static void loadWithPlaceholder(Context context, ImageView view, int placeholder, String url) {
        loadImage(context, view, url, placeholder);
    }
}
