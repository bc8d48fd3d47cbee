/*
 * initIndicator rebuilds the row of plain dot views and selects the first one. changeIndicator
 * then moves the selection as the pages change. Every dot's look comes from setDotSelected, which
 * gives the dot a fresh oval drawable in the dark or light grey.
 */
package com.pellanix.basecommonlib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under the emoji pager, one per page, the current page's dot darker.
 */
public class EmojiIndicatorView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF999999;
    private static final int NORMAL_COLOR = 0xFFDDDDDD;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Builds count dots with the first one selected. */
    public void initIndicator(int count) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Dots are 6dp with 4dp on each side, truncated to whole pixels. At density 2.75 that
        // gives 16px dots and 11px margins.
        int size = (int) (6 * density);
        int margin = (int) (4 * density);
        // A count of zero or less leaves the row empty.
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(dot, params);
            setDotSelected(i, i == 0);
        }
    }

    public void setupIndicator(int count) {
        initIndicator(count);
    }

    /** Moves the selection from the dot at from to the dot at to. */
    public void changeIndicator(int from, int to) {
        setDotSelected(from, false);
        setDotSelected(to, true);
    }

    public void switchIndicator(int from, int to) {
        changeIndicator(from, to);
    }

    private void setDotSelected(int index, boolean selected) {
        // An index outside the row is ignored. So a call with a stale from index, such as -1,
        // still selects the dot at to.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        getChildAt(index).setBackground(dot);
    }
}
