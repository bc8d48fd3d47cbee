/*
 * Wires a HeadFragment to its inflated layout. The constructor looks up the two PageRecyclerView
 * grids and the fold arrow by id, stores them in the fragment's fields and sends arrow clicks to
 * onClickIvHeadShrink. unbind clears those fields and the arrow's listener. The arrow view is kept
 * in a field here because unbind needs it after the fragment's own field has been cleared.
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
 * Binds HeadFragment's two head-frame grids and the arrow that folds the first one.
 */
public class HeadFragment_ViewBinding implements Unbinder {
    private HeadFragment target;

    private View viewShrink;

    @UiThread
    public HeadFragment_ViewBinding(final HeadFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the layout lacks the id,
        // so a renamed id fails at binding time instead of later.
        target.mRecyclerHeadOwn = Utils.findRequiredViewAsType(source, R.id.recycler_head_own_pendant, "field 'mRecyclerHeadOwn'", PageRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_head_shrink, "field 'mIvHeadShrink' and method 'onClickIvHeadShrink'");
        target.mIvHeadShrink = Utils.castView(view, R.id.iv_head_shrink, "field 'mIvHeadShrink'", ImageView.class);
        viewShrink = view;
        // The click is debounced, so a second tap that arrives before the first has been handled
        // is dropped and the grid does not fold and unfold in one go.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickIvHeadShrink();
            }
        });
        target.mRecyclerHeadNew = Utils.findRequiredViewAsType(source, R.id.recycler_head_new_pendant, "field 'mRecyclerHeadNew'", PageRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadFragment target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerHeadOwn = null;
        target.mIvHeadShrink = null;
        target.mRecyclerHeadNew = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so the view
        // no longer keeps the fragment reachable.
        viewShrink.setOnClickListener(null);
        viewShrink = null;
    }
}
