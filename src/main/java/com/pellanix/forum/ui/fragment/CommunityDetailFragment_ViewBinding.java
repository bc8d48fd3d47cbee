/*
 * Binds the community fragment's views and wires the three status panels to its retry methods.
 * Each panel's view is kept in a field so that unbind can detach its click listener after the
 * fragment's fields are cleared. Lookups use the required-view helpers, which throw if an id is
 * missing or has the wrong type. A second unbind throws, because the target is nulled first.
 */
package com.pellanix.forum.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

public class CommunityDetailFragment_ViewBinding implements Unbinder {
    private CommunityDetailFragment target;

    /**
     * References to the clickable panels, kept only so unbind can remove their listeners.
     */
    private View viewOffline;
    private View viewLoadLose;
    private View viewEmpty;

    @UiThread
    public CommunityDetailFragment_ViewBinding(final CommunityDetailFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", PageSwipeRefreshLayout.class);
        target.forum_recycle = Utils.findRequiredViewAsType(source, R.id.forum_recycle, "field 'forum_recycle'", PageRecyclerView.class);
        View view;
        // One lookup serves both the offline field and its click handler; castView checks that the
        // view is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.id_activity_offline, "field 'offline' and method 'onRetryforOnffile'");
        target.offline = Utils.castView(view, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
        viewOffline = view;
        // ButterKnife's debouncing listener drops a click that comes right after another, so a
        // double tap sends one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryforOnffile();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_activity_loadlose, "field 'loadlose' and method 'onRetryforLoadLose'");
        target.loadlose = Utils.castView(view, R.id.id_activity_loadlose, "field 'loadlose'", LinearLayout.class);
        viewLoadLose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryforLoadLose();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_activity_emptyView, "field 'emptyView' and method 'onRetryforEmpty'");
        target.emptyView = Utils.castView(view, R.id.id_activity_emptyView, "field 'emptyView'", LinearLayout.class);
        viewEmpty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryforEmpty();
            }
        });
        // The permission panel is only bound; it gets no click handler.
        target.permission = Utils.findRequiredViewAsType(source, R.id.view_default_page_permission, "field 'permission'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommunityDetailFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.forum_recycle = null;
        target.offline = null;
        target.loadlose = null;
        target.emptyView = null;
        target.permission = null;

        // Listeners are removed because each one holds the fragment, which would otherwise stay
        // reachable from the views.
        viewOffline.setOnClickListener(null);
        viewOffline = null;
        viewLoadLose.setOnClickListener(null);
        viewLoadLose = null;
        viewEmpty.setOnClickListener(null);
        viewEmpty = null;
    }
}
