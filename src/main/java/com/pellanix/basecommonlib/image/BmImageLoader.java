package com.pellanix.basecommonlib.image;

/**
 * Loads pictures with Glide; see {@link ImageLoader}.
 */
public class BmImageLoader extends ImageLoader {

    private BmImageLoader() {
    }
}
