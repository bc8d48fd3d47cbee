package com.pellanix.forum.richeditor;

import android.graphics.Bitmap;

/** Bitmap helpers of the post editor. */
public class BitmapUtils {

    public static String toBase64(Bitmap bitmap) {
        return RichEditorUtils.toBase64(bitmap);
    }
}
