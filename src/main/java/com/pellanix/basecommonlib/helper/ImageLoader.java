package com.pellanix.basecommonlib.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Loads pictures with Glide; see {@link com.pellanix.basecommonlib.image.ImageLoader}. Adds the
 * avatar loads, including a blurred one for header backgrounds.
 */
public class ImageLoader extends com.pellanix.basecommonlib.image.ImageLoader {

    private ImageLoader() {
    }

    /** The built-in avatar of the 1-based index. */
    public static int getAvatarRes(int index) {
        return getDefaultAvatar(index);
    }

    /** Loads a user's avatar as a circle, with the placeholder. */
    public static void loadAvatar(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, avatarOptions(placeholder));
    }

    /** Shows the built-in avatar of the index (as text) cropped to a circle. */
    public static void loadDefaultAvatar(Object host, String avatarIndex, ImageView view) {
        into(host, defaultAvatar(avatarIndex), view, avatarOptions(0));
    }

    /** Loads the avatar blurred and cropped to the view, for a header background. */
    public static void loadBlurAvatar(Object host, String url, ImageView view, int placeholder) {
        into(host, url, view, placeholder(placeholder).transforms(new CenterCrop(), new Blur()));
    }

    /** Loads the picture cropped to the view with corners of radiusDp. */
    public static void loadRounded(Object host, String url, ImageView view, int radiusDp) {
        if (view != null) {
            into(host, url, view, new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, dp(view, radiusDp)))));
        }
    }

    /** Blurs by shrinking the picture to an eighth and drawing it back at full size, filtered. */
    private static final class Blur extends BitmapTransformation {

        private static final String ID = "com.pellanix.basecommonlib.helper.ImageLoader.Blur";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = Math.max(1, toTransform.getWidth() / 8);
            int h = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            Bitmap smaller = Bitmap.createScaledBitmap(small, Math.max(1, w / 2), Math.max(1, h / 2), true);
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(Bitmap.createScaledBitmap(smaller, toTransform.getWidth(), toTransform.getHeight(), true), 0, 0, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        }
    }
}
