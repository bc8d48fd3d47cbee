package com.torvenix.chongya.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** App icons as strings (Base64 PNG), to pass them between the host and the 64-bit helper. */
public class DrawableUtils {

    /** The drawable as a Base64 PNG, or null when it has no size. */
    public static String drawableToString(Drawable drawable) {
        Bitmap bitmap = chongya.haiwai.sandbox.utils.DrawableUtils.drawableToBitmap(drawable);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The drawable of a string from drawableToString, or null when it is none. */
    public static Drawable StringToDrawable(String text) {
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Writes the drawable to the file in the format given; nothing when it has no size. */
    public static void saveDrawable(Drawable drawable, String path, Bitmap.CompressFormat format) {
        Bitmap bitmap = chongya.haiwai.sandbox.utils.DrawableUtils.drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
