/*
 * Draws a filled rounded bar along the bottom edge of the view, placed by interpolating between
 * the bounds of the current title and the next one. Title bounds arrive through
 * onPositionDataProvide. Each onPageScrolled call then recomputes the bar's rectangle and colour
 * and invalidates the view, and onDraw only paints the stored rectangle. Until the first scroll
 * call made while bounds are present, the rectangle is empty and nothing visible is drawn.
 */
package com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.pellanix.basecommonlib.widget.magicindicator.buildins.UIUtil;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom of the navigator that follows the current page and slides
 * between titles while the pager scrolls. MODE_MATCH_EDGE spans the whole title; MODE_EXACTLY
 * is lineWidth wide, centred under the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Starts empty, so onPageScrolled returns early until bounds are provided; the list passed in
     * later is kept by reference, not copied.
     */
    private List<Rect> titleBounds = new ArrayList<>();
    private List<Integer> colors;
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults in pixels: the bar is 3dp high and, in MODE_EXACTLY, 10dp wide.
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** Colours of the line by page index, cycling; the line blends between them while scrolling. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds.isEmpty() || position < 0) {
            return;
        }
        int last = titleBounds.size() - 1;
        // Clamping to the last index makes the final title its own "next", so scrolling at the end
        // keeps the bar under it.
        Rect current = titleBounds.get(Math.min(position, last));
        Rect next = titleBounds.get(Math.min(position + 1, last));
        if (colors != null && !colors.isEmpty()) {
            // Colours cycle by page: with three colours, position 4 uses colour 1 and blends
            // towards colour 2 as positionOffset goes from 0 to 1.
            int currentColor = colors.get(position % colors.size());
            int nextColor = colors.get((position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mode == MODE_EXACTLY) {
            currentLeft = current.exactCenterX() - lineWidth / 2;
            currentRight = current.exactCenterX() + lineWidth / 2;
            nextLeft = next.exactCenterX() - lineWidth / 2;
            nextRight = next.exactCenterX() + lineWidth / 2;
        } else {
            currentLeft = current.left;
            currentRight = current.right;
            nextLeft = next.left;
            nextRight = next.right;
        }
        // Each edge is interpolated linearly: a current left of 0, a next left of 200 and an
        // offset of 0.25 give a left edge at 50.
        lineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        lineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        // The bar sits on the view's bottom edge, so its vertical place uses the height at the
        // time of the scroll call.
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
