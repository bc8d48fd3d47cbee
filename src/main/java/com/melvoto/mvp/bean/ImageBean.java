/*
 * A screenshot with a single address, exposed through the ImagePattern accessor so image viewers
 * can use it directly.
 */
package com.melvoto.mvp.bean;

import com.pellanix.basecommonlib.interfaces.ImagePattern;

/**
 * A screenshot of goods.
 */
public class ImageBean implements ImagePattern {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String getImage_url() {
        return url;
    }
}
