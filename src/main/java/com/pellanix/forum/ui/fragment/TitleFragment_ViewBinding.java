/*
 * Wires a TitleFragment to its inflated layout. The constructor looks up the own and new title
 * grids and the fold arrow by id, and routes arrow clicks to the fragment's onClickIvHeadShrink,
 * the same method name that the head-frame screen uses. unbind reverses every step. The arrow view
 * is held here so that its listener can still be removed once the fragment's fields are cleared.
 */
package com.pellanix.forum.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

/**
 * Binds TitleFragment's two title grids and the arrow that folds the first one.
 */
public class TitleFragment_ViewBinding implements Unbinder {
    private TitleFragment target;

    private View viewShrink;

    @UiThread
    public TitleFragment_ViewBinding(final TitleFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an exception naming the field when the id is missing from the
        // layout, so layout and field names must stay in step.
        target.mRecyclerTitleOwn = Utils.findRequiredViewAsType(source, R.id.recycler_title_own_pendant, "field 'mRecyclerTitleOwn'", PageRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_title_shrink, "field 'mIvTitleShrink' and method 'onClickIvHeadShrink'");
        target.mIvTitleShrink = Utils.castView(view, R.id.iv_title_shrink, "field 'mIvTitleShrink'", ImageView.class);
        viewShrink = view;
        // Debounced, so a second click that arrives before the first has been handled is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIvHeadShrink();
            }
        });
        target.mRecyclerTitleNew = Utils.findRequiredViewAsType(source, R.id.recycler_title_new_pendant, "field 'mRecyclerTitleNew'", PageRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleFragment target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerTitleOwn = null;
        target.mIvTitleShrink = null;
        target.mRecyclerTitleNew = null;

        // Clearing the listener before dropping the view means the arrow no longer holds the
        // fragment through the anonymous class.
        viewShrink.setOnClickListener(null);
        viewShrink = null;
    }
}
