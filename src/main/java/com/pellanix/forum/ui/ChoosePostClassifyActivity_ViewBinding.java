/*
 * Binds a ChoosePostClassifyActivity to its layout with ButterKnife by finding the action bar and
 * the recycler view under the window's decor view and assigning them to the activity. No click
 * listeners are attached here. unbind nulls both fields and throws IllegalStateException if the
 * bindings were already cleared.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class ChoosePostClassifyActivity_ViewBinding implements Unbinder {
    private ChoosePostClassifyActivity target;

    @UiThread
    public ChoosePostClassifyActivity_ViewBinding(ChoosePostClassifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoosePostClassifyActivity_ViewBinding(ChoosePostClassifyActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosePostClassifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.recyclerView = null;
    }
}
