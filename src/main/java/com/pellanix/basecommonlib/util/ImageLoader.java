package com.pellanix.basecommonlib.util;

/**
 * Loads pictures with Glide; see {@link com.pellanix.basecommonlib.image.ImageLoader}.
 */
public class ImageLoader extends com.pellanix.basecommonlib.image.ImageLoader {

    private ImageLoader() {
    }
}
