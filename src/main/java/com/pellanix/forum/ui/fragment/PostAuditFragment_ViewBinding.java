/*
 * Fills PostAuditFragment's annotated view fields from an inflated layout and clears them again.
 * The constructor finds each id in source and casts the view to the field's type; the description
 * string names the field in the error raised when the view is missing or has the wrong type.
 * unbind sets each of those fields to null.
 */
package com.pellanix.forum.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

public class PostAuditFragment_ViewBinding implements Unbinder {
    private PostAuditFragment target;

    @UiThread
    public PostAuditFragment_ViewBinding(PostAuditFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_Layout, "field 'swipeRefreshLayout'", PageSwipeRefreshLayout.class);
        target.recyclerPost = Utils.findRequiredViewAsType(source, R.id.recycler_post, "field 'recyclerPost'", PageRecyclerView.class);
        target.csv = Utils.findRequiredViewAsType(source, R.id.csv, "field 'csv'", ContentStatusView.class);
        target.mLayoutOffLine = Utils.findRequiredViewAsType(source, R.id.id_activity_offline, "field 'mLayoutOffLine'", LinearLayout.class);
        target.mLayoutLoadLose = Utils.findRequiredViewAsType(source, R.id.id_activity_loadlose, "field 'mLayoutLoadLose'", LinearLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.id_activity_emptyView, "field 'mEmptyView'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PostAuditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind finds it null and throws
        // instead of running again.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerPost = null;
        target.csv = null;
        target.mLayoutOffLine = null;
        target.mLayoutLoadLose = null;
        target.mEmptyView = null;
    }
}
