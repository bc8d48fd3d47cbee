/*
 * Arranges visible children in rows, left to right, and wraps to a new row when the next child
 * would pass the right padding edge. A fixed GAP separates children in a row and separates one row
 * from the next. onMeasure and onLayout walk the children in the same order, and both skip GONE
 * children.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, going on in a new row when one is full. */
public class FlowLayout extends ViewGroup {

    /**
     * Space in pixels between neighbouring children and between rows.
     */
    private static final int GAP = 12;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit to wrap at, so every child stays in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 keeps a child wider than the row on a row of its own rather than wrapping
            // ahead of it. For example, with maxWidth 300 and children 100 wide, x is 224 after
            // two children, and 224 + 100 > 300, so the third child starts a second row.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + GAP;
                x = 0;
                rowHeight = 0;
            }
            x += w + GAP;
            // x already includes a trailing GAP, which is taken off again before recording the
            // widest row.
            width = Math.max(width, x - GAP);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the height of the last row, which the loop never closes.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxWidth) {
                y += rowHeight + GAP;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + GAP;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
