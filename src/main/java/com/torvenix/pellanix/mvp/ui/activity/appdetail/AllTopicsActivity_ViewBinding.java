/*
 * Connects AllTopicsActivity's three view fields to views in its layout by ID and clears them
 * again in unbind.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Package: com.torvenix.pellanix.mvp.ui.activity.appdetail
 */
public class AllTopicsActivity_ViewBinding implements Unbinder {

    private AllTopicsActivity target;

    @UiThread
    public AllTopicsActivity_ViewBinding(AllTopicsActivity target) {
        // The one-argument form searches the activity's decor view, so the layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllTopicsActivity_ViewBinding(AllTopicsActivity target, View source) {
        this.target = target;
        // Each lookup throws if the ID is missing or the view has the wrong type; the quoted text
        // names the field in that error.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllTopicsActivity target = this.target;
        if (target == null) {
            // A second unbind is treated as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.actionBar = null;
            target.refreshLayout = null;
            target.recyclerView = null;
        }
    }
}
