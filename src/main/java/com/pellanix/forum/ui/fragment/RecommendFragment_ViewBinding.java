/*
 * Binds the views of a RecommendFragment layout into its fields and wires three status panels
 * (offline, load failure, empty) to the fragment's retry methods. The constructor looks up each
 * required view under the given root, assigns it and attaches a click listener. unbind reverses
 * both steps and may run only once after the constructor.
 */
package com.pellanix.forum.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.forum.widget.recyclerview.ContentStatusView;
import com.pellanix.forum.widget.recyclerview.refresh.PageSwipeRefreshLayout;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    /**
     * These three fields are kept apart from the fragment's own fields so that unbind can still
     * reach the clicked views and remove their listeners after those fields are nulled.
     */
    private View viewOffline;

    private View viewLoadLose;

    private View viewEmpty;

    @UiThread
    public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws IllegalStateException naming the field if the id is
        // missing or the view is of another type, so a layout change fails at bind time instead of
        // later.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", PageSwipeRefreshLayout.class);
        target.forum_recycle = Utils.findRequiredViewAsType(source, com.torvenix.forum.R.id.recyclerView, "field 'forum_recycle'", PageRecyclerView.class);
        target.csv = Utils.findRequiredViewAsType(source, R.id.csv, "field 'csv'", ContentStatusView.class);
        view = Utils.findRequiredView(source, R.id.id_activity_offline, "field 'offline' and method 'onRetryforOnffile'");
        target.offline = Utils.castView(view, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
        viewOffline = view;
        // DebouncingOnClickListener ignores any click that arrives before the main thread runs the
        // re-enable step posted by the previous click, so a fast double tap calls the retry method
        // once.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.forum_recycle = null;
        target.csv = null;
        target.offline = null;
        target.loadlose = null;
        target.emptyView = null;

        // The listeners are removed through the kept views because the matching fragment fields
        // were already nulled above.
        viewOffline.setOnClickListener(null);
        viewOffline = null;
        viewLoadLose.setOnClickListener(null);
        viewLoadLose = null;
        viewEmpty.setOnClickListener(null);
        viewEmpty = null;
    }
}
