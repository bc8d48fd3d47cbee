package com.torvenix.pellanix.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** View helpers of the user screens. */
public class DrawableConverter {

    /** The list's items read again as the given type (a list of beans), through their JSON. */
    public static <T> T convert(java.util.List<?> list, java.lang.reflect.Type type) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(gson.toJson(list), type);
    }

    /** A drawable of stored image bytes (a shared app's icon kept with its draft). */
    public static android.graphics.drawable.Drawable toDrawable(byte[] bytes) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new android.graphics.drawable.BitmapDrawable(null, bitmap);
    }

    /** The drawable drawn on a bitmap, as PNG bytes to read. */
    public static java.io.InputStream toInputStream(android.graphics.drawable.Drawable drawable) {
        return new java.io.ByteArrayInputStream(toBytes(drawable));
    }

    /** The drawable drawn on a bitmap of its size (at least 1 by 1), as PNG bytes. */
    public static byte[] toBytes(android.graphics.drawable.Drawable drawable) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Styles a tag's text view: the tag's name on the given background. */
    public static void applyTagStyle(int backgroundRes, com.torvenix.pellanix.data.appdetails.TagsEntity tag, android.widget.TextView view) {
        view.setText(tag.getName() != null ? tag.getName().trim() : "");
        view.setBackgroundResource(backgroundRes);
        view.setPadding(8, 2, 8, 2);
    }

    /** A small text view of an app's keyword, as its keyword row shows it. */
    public static View createKeywordView(Context context, com.torvenix.pellanix.data.appdetails.AppKeywordsEntity keyword) {
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(keyword.getName());
        view.setTextSize(11);
        view.setTextColor(0xFF909090);
        view.setPadding(8, 2, 8, 2);
        return view;
    }
}
