/*
 * Five round views in a horizontal row serve as stars; tapping the n-th one calls setStar(n),
 * which repaints each child as filled or empty. The score starts at five.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of five stars; a tap on a star scores that many stars.
 */
public class RatingBar extends LinearLayout {

    private static final int STARS = 5;
    private float starStep;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 24 dp to pixels; for example, density 2 gives 48 px, and the right margin is a
        // quarter of that.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            View star = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 4;
            final int score = i + 1;
            star.setOnClickListener(v -> setStar(score));
            addView(star, params);
        }
        setStar(STARS);
    }

    /** Fills the first stars up to the score. */
    public void setStar(float score) {
        // Clamped to 0..5. Fractional scores fill by comparison: 2.5 fills indices 0, 1 and 2,
        // since each of them is below 2.5.
        starStep = Math.max(0, Math.min(STARS, score));
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i < starStep ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            getChildAt(i).setBackground(shape);
        }
    }

    /** The stars scored. */
    public float getStarStep() {
        return starStep;
    }
}
