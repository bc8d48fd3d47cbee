package com.pellanix.basecommonlib.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Picture loads tied to a screen, and the check that the screen is still there.
 */
public class ContextUtils {

    private ContextUtils() {
    }

    /** True for null, and for an activity that is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        return com.pellanix.basecommonlib.common.ContextUtils.isDestroyed(context);
    }

    /** Loads the picture with a placeholder while loading and another picture on error. */
    public static void loadImage(Object host, String url, int placeholder, int error, ImageView view) {
        RequestOptions options = new RequestOptions();
        if (ImageLoader.isResource(placeholder)) {
            options = options.placeholder(placeholder);
        }
        if (ImageLoader.isResource(error)) {
            options = options.error(error);
        }
        ImageLoader.into(host, url, view, options);
    }
}
