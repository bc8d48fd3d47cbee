/*
 * Binds the selector dialog's title text and avatar grid from a root view, and clears both on
 * unbind. Each lookup is required, so a missing id or a non-RecyclerView under the grid id fails
 * at bind time instead of leaving a null field for setupContainer to dereference.
 */
package com.torvenix.pellanix.mvp.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;

public class HeadIconSelectorDialog_ViewBinding implements Unbinder {
    private HeadIconSelectorDialog target;

    @UiThread
    public HeadIconSelectorDialog_ViewBinding(HeadIconSelectorDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HeadIconSelectorDialog_ViewBinding(HeadIconSelectorDialog target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_dialog_headIconSelector_title,
                "field 'titleTv'", TextView.class);
        target.containerRecycler = Utils.findRequiredViewAsType(source, R.id.id_rv_dialog_headIconSelector_headIconContainer,
                "field 'containerRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadIconSelectorDialog target = this.target;
        // Throws on a repeated unbind, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.containerRecycler = null;
    }
}
