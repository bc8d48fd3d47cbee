package com.pellanix.basecommonlib.helper;

/**
 * Loads pictures with Glide; see {@link com.pellanix.basecommonlib.image.ImageLoader}.
 */
public class ImageLoadHelper extends com.pellanix.basecommonlib.image.ImageLoader {

    private ImageLoadHelper() {
    }
}
