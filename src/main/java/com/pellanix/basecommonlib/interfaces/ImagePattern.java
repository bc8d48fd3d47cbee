package com.pellanix.basecommonlib.interfaces;

/**
 * A picture shown in a list of screenshots, by its address.
 */
public interface ImagePattern {

    String getImage_url();
}
