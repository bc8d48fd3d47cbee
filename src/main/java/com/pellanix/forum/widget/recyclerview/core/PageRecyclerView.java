/*
 * A RecyclerView with a one-call setup helper and a way to size the recycled view pool for each
 * view type.
 */
package com.pellanix.forum.widget.recyclerview.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PageRecyclerView extends RecyclerView {
    public PageRecyclerView(Context context) {
        super(context);
    }

    public PageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the layout manager, fixed-size flag and adapter in one call. Passing null to
     * setItemAnimator turns off item change and move animations.
     */
    public void setup(LayoutManager layoutManager, boolean hasFixedSize, BaseRecyclerAdapter adapter) {
        setLayoutManager(layoutManager);
        setHasFixedSize(hasFixedSize);
        setAdapter(adapter);
        setItemAnimator(null);
    }

    /**
     * Caps how many detached views of one view type the shared pool keeps for reuse.
     */
    public void setRecycledViewPoolSize(int viewType, int max) {
        getRecycledViewPool().setMaxRecycledViews(viewType, max);
    }
}
