package com.torvenix.chongya.basecommons.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads the start screens' advert images. */
public class TaskHandler {

    /** Shows the image at url in view, with placeholder while it loads or when it fails. */
    public static void displayImage(Context context, String url, ImageView view, int placeholder) {
        if (GlideImageUtils.checkContext(context) || view == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(view);
    }
}
