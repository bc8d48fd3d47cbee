package com.pellanix.basecommonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image spans shown in place of the tags typed into a post: emoji names, and the
 * {@code <img data-type="bbcode-...">} tags of linked users, apps, posts and pictures.
 */
public class ImageSpanUtils {

    private static final Pattern TYPE = Pattern.compile("data-type=\"([^\"]*)\"");
    private static final Pattern USER_NAME = Pattern.compile("data-user-name=\"([^\"]*)\"");
    private static final Pattern APP_NAME = Pattern.compile("data-app-name=\"([^\"]*)\"");
    private static final Pattern POST_NAME = Pattern.compile("data-post-name=\"([^\"]*)\"");

    private ImageSpanUtils() {
    }

    /** The emoji of that name at the editor's text size, or null when the text is no emoji name. */
    public static ImageSpan getEmotionSpan(Context context, EditText editText, String text) {
        if (context == null || text == null) {
            return null;
        }
        Integer res = EmojiUtils.emotionMap.get(text);
        if (res == null) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable == null) {
            return null;
        }
        int size = editText != null ? (int) (editText.getTextSize() * 1.2f) : 48;
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /** The "@name" chip of a user tag, or null when the text is no user tag. */
    public static ImageSpan getUserSpan(Context context, EditText editText, String text) {
        String name = find(USER_NAME, text);
        if (context == null || name == null || !"bbcode-user".equals(find(TYPE, text))) {
            return null;
        }
        return chip(context, editText, "@" + name, Color.parseColor("#0089FF"), Color.TRANSPARENT);
    }

    /**
     * The chip of a user, app, post or picture tag: "@user", "[应用] name", "[帖子] name" or
     * "[图片]"; null when the text is no such tag.
     */
    public static ImageSpan getImageSpan(Context context, EditText editText, String text) {
        String type = find(TYPE, text);
        if (context == null || type == null) {
            return null;
        }
        type = type.trim();
        String label;
        if ("bbcode-user".equals(type)) {
            String name = find(USER_NAME, text);
            label = "@" + (name == null ? "" : name);
            return chip(context, editText, label, Color.parseColor("#0089FF"), Color.TRANSPARENT);
        } else if ("bbcode-app".equals(type)) {
            String name = find(APP_NAME, text);
            label = "[应用] " + (name == null ? "" : name);
        } else if ("bbcode-post".equals(type)) {
            String name = find(POST_NAME, text);
            label = "[帖子] " + (name == null ? "" : name);
        } else if ("bbcode-img".equals(type)) {
            label = "[图片]";
        } else {
            return null;
        }
        return chip(context, editText, label, Color.parseColor("#0089FF"), Color.parseColor("#E8F3FF"));
    }

    private static String find(Pattern pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher m = pattern.matcher(text);
        return m.find() ? Html.fromHtml(m.group(1)).toString() : null;
    }

    /** Draws the label on a rounded background the height of the editor's text. */
    private static ImageSpan chip(Context context, EditText editText, String label, int textColor, int background) {
        float textSize = editText != null ? editText.getTextSize() : 42f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int pad = (int) (textSize / 4);
        int width = (int) Math.ceil(paint.measureText(label)) + pad * 2;
        int height = (int) Math.ceil(fm.descent - fm.ascent) + pad;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != Color.TRANSPARENT) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(background);
            canvas.drawRoundRect(new RectF(0, 0, width, height), pad, pad, bg);
        }
        canvas.drawText(label, pad, pad / 2f - fm.ascent, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
