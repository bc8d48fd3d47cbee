/*
 * Paints strips below each visible item and to its right in the constructor's colour. Their width
 * is the space field of CommentItemDecoration, whose constructor receives size.
 */
package com.torvenix.pellanix.mvp.ui.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvenix.pellanix.mvp.ui.view.itemdecoration.CommentItemDecoration;

/**
 * A gap of size pixels below and beside each item, painted in a colour.
 */
public class ItemDivider extends CommentItemDecoration {
    private final Paint paint = new Paint();

    public ItemDivider(Context context, int size, int color) {
        super(size);
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip reaches right + space, so it covers the corner; the right strip
            // stops at the item's bottom so that corner is not painted twice.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + space, child.getBottom() + space, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
        }
    }
}
