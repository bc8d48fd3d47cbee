package com.pellanix.basecommonlib.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures with Glide; see {@link com.pellanix.basecommonlib.image.ImageLoader}. Adds the
 * round avatar loads.
 */
public class ImageLoader extends com.pellanix.basecommonlib.image.ImageLoader {

    private ImageLoader() {
    }

    public static void loadImageWithDefault(Object host, String url, ImageView view, int placeholder) {
        loadWithPlaceholder(host, url, view, placeholder);
    }

    /** Loads the picture cropped to a circle, with the placeholder. */
    public static void loadCircleImage(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, avatarOptions(placeholder));
    }

    /** Shows the built-in avatar of the index (as text) cropped to a circle. */
    public static void loadCircleImageDefault(Object host, String avatarIndex, ImageView view) {
        into(host, defaultAvatar(avatarIndex), view, avatarOptions(0));
    }

    /** Loads a user's avatar as a circle, with the placeholder. */
    public static void loadHeadImage(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, avatarOptions(placeholder));
    }

    /** Shows the built-in avatar of the index (as text) cropped to a circle, with no placeholder. */
    public static void loadHeadImageWithoutPlaceholder(Object host, String avatarIndex, ImageView view) {
        into(host, defaultAvatar(avatarIndex), view, new RequestOptions().circleCrop());
    }

    public static void displayHeadImage(Object host, String url, ImageView view) {
        loadAvatar(host, url, view);
    }
}
