/*
 * Adds a bottom gap under every cell and a right gap after every cell except those in the last
 * column. Behind each visible child it paints a right strip and a bottom strip in the given
 * colour.
 */
package com.torvenix.pellanix.mvp.ui.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the given pixels between the cells of a grid, painted in the given colour.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final Paint paint = new Paint();

    public SpacingItemDecoration(Context context, int spacing, int color) {
        this.spacing = spacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A list not laid out by a GridLayoutManager counts as one column, so its items get no
        // right gap: 0 % 1 = 0, which is not below 0.
        int spans = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // The column is the adapter position modulo the span count. With 3 spans, positions 0 and
        // 1 get the right gap and position 2 gets 0. A position of -1 (no adapter position) gives
        // -1, which is below 2, so it gets the gap.
        outRect.set(0, 0, (position % spans) < spans - 1 ? spacing : 0, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs on for spacing pixels below the child, so it fills the corner
            // between the two strips.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + spacing, child.getBottom() + spacing, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, paint);
        }
    }
}
