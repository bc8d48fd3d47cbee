/*
 * Gives every cell the same gap to its right and below it, and paints those gaps in one colour
 * beneath the cells.
 */
package com.torvenix.pellanix.mvp.ui.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lines of one colour and width round the cells of a grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final Paint paint = new Paint();

    public GridSpacingDecoration(int spacing, int color) {
        this.spacing = spacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets both gaps, including the last column and the last row, so the grid ends
        // with a line along its right and bottom edges.
        outRect.set(0, 0, spacing, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs on for spacing pixels below the cell, so it fills the corner
            // where it meets the bottom strip.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + spacing, child.getBottom() + spacing, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, paint);
        }
    }
}
