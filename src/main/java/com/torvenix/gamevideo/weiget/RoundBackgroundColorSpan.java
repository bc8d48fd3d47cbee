/*
 * Replaces a run of text with the same text drawn over a rounded rectangle in its own colours,
 * then restores the paint's colour. Padding and corner radius are fixed at construction from
 * DensityUtils.dip2px of 4 and 3.
 */
package com.torvenix.gamevideo.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.torvenix.gamevideo.utils.DensityUtils;

/** Draws its text in a text colour over a rounded background of another colour. */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private final int padding;
    private final int radius;

    public RoundBackgroundColorSpan(Context context, int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.padding = DensityUtils.dip2px(context, 4.0F);
        this.radius = DensityUtils.dip2px(context, 3.0F);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the text width plus three paddings: two frame the background and the third is
        // left as a gap after it. With 50 px of text and 8 px padding, 74 px are taken, 66 of them
        // background.
        return (int) paint.measureText(text, start, end) + padding * 2 + padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float width = paint.measureText(text, start, end);
        paint.setColor(bgColor);
        // The background spans the line from top to bottom; the text starts one padding in, on the
        // original baseline.
        canvas.drawRoundRect(new RectF(x, top, x + width + padding * 2, bottom), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        // The paint is shared with the rest of the text, so its colour is put back.
        paint.setColor(color);
    }
}
