/*
 * Draws its text turned 45 degrees about the view's centre, by rotating the canvas around the
 * normal TextView drawing.
 */
package com.pellanix.forum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/** A corner ribbon: its text drawn turned 45 degrees (a post's tip in beans). */
public class RotateTextView extends TextView {
    private static final float DEGREES = 45f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the rotation, so it does not affect what is drawn on the canvas
        // afterwards.
        canvas.save();
        // Positive degrees turn clockwise on Android's canvas; the pivot is the centre, for
        // example (50, 20) for a 100×40 view.
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
