package com.torvenix.pellanix.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvenix.pellanix.data.model.home.BmHomeBannerData;
import com.torvenix.pellanix.widget.banner.Banner;

/** Loads a banner's images with Glide: an image URL, or a banner entry's image. */
public class ImageUtils extends Banner.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object image = path instanceof BmHomeBannerData ? ((BmHomeBannerData) path).getImgUrl() : path;
        Glide.with(context).load(image).into(imageView);
    }
}
