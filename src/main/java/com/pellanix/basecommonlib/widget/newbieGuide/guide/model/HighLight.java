package com.pellanix.basecommonlib.widget.newbieGuide.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * An area of the screen left clear in the guide's dimmed background: a view's bounds grown by
 * padding pixels, with corners of radius round pixels.
 */
public class HighLight {

    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View view;
    private final int round;
    private final int padding;

    /** ROUND_RECTANGLE is the only shape; relativeGuide is not used (see RelativeGuide). */
    public HighLight(View view, Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.round = round;
        this.padding = padding;
    }

    public int getRound() {
        return round;
    }

    /** The highlighted area in the coordinates of target. */
    public RectF getRectF(View target) {
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        target.getLocationOnScreen(targetLocation);
        float left = viewLocation[0] - targetLocation[0] - padding;
        float top = viewLocation[1] - targetLocation[1] - padding;
        return new RectF(left, top, left + view.getWidth() + padding * 2, top + view.getHeight() + padding * 2);
    }
}
