/*
 * Stores banner settings through chained setters and builds views only when start() runs. Each
 * image becomes an equal-width ImageView in one horizontal row that fills the frame. The image
 * loader fills each view at build time, and the click listener is looked up at click time.
 * update() replaces the list and rebuilds.
 */
package com.torvenix.pellanix.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A banner of advert images, shown in turn. */
public class Banner extends FrameLayout {

    /** Puts one banner image into its view. */
    public abstract static class ImageLoader {
        /**
         * Implementations draw the image identified by path, whatever type the list holds, into
         * the given view.
         */
        public abstract void displayImage(Context context, Object path, ImageView imageView);
    }

    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private Class<?> transformer;
    private OnBannerClickListener listener;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the images. */
    public Banner setImages(List<?> images) {
        // Kept as given and read later by start(), so a null list would throw there.
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Sets the page transformer class. */
    public Banner setBannerAnimation(Class<?> transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner setOnBannerListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows other images. */
    public Banner update(List<?> images) {
        return setImages(images).start();
    }

    /** Shows the images, one view each, in a row; a click reports the image's position. */
    public Banner start() {
        // Clears any earlier row, so repeated start() or update() calls never stack rows.
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < images.size(); i++) {
            ImageView view = new ImageView(getContext());
            // Without a loader the views stay empty but still respond to clicks.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), view);
            }
            final int position = i;
            // Because the listener is read at click time, one set after start() still hears
            // clicks. The position is captured per view, so the third image reports 2.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }
}
