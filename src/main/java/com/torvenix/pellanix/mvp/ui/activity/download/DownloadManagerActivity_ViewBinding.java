/*
 * Connects the activity to its layout by finding the top bar, tab strip and pager by id and
 * storing them in its fields. It also routes clicks on the action-bar back button to onViewClicked
 * through a debouncing listener. unbind clears those fields and the listener, and it can run only
 * once per binding.
 */
package com.torvenix.pellanix.mvp.ui.activity.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class DownloadManagerActivity_ViewBinding implements Unbinder {
    private DownloadManagerActivity activity;
    private View backButton;

    @UiThread
    public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadManagerActivity_ViewBinding(DownloadManagerActivity activity, View source) {
        this.activity = activity;

        // Throws if the id is missing or the view has another type, and the message names the
        // field that failed.
        activity.downLoadTopBar = Utils.findRequiredViewAsType(source, R.id.id_download_top_bar, "field 'downLoadTopBar'", BamenActionBar.class);
        activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MagicIndicator.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_ib_view_actionBar_back, "method 'onViewClicked'");
        backButton = view;
        // The debouncing listener ignores rapid repeat taps, so one burst of clicks reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    @Override

    @CallSuper
    public void unbind() {
        DownloadManagerActivity target = activity;
        // A second unbind finds the activity already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
        target.downLoadTopBar = null;
        target.tabLayout = null;
        target.viewPager = null;
        // Clearing the listener means the back button no longer holds a reference to the activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
