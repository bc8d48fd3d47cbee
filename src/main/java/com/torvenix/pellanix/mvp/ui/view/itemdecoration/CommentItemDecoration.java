package com.torvenix.pellanix.mvp.ui.view.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps a gap of space pixels after each cell of a comment's image grid.
 */
public class CommentItemDecoration extends RecyclerView.ItemDecoration {
    protected final int space;

    public CommentItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}
