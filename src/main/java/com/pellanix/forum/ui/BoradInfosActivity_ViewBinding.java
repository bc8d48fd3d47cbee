/*
 * Wires a BoradInfosActivity to its layout with ButterKnife. The constructor looks up each
 * required view under a root view, casts it and stores it in the activity's fields. It also hooks
 * the offline and load-failure panels to the activity's retry methods through debouncing click
 * listeners. The two clickable views are kept here as well, so that unbind can detach their
 * listeners. Construction must run before the activity touches those fields. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.basecommonlib.widget.refreshload.CommonProgressBar;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.widget.BamenActionBar;

public class BoradInfosActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private BoradInfosActivity target;
    /**
     * Kept only so unbind can remove the click listener set on the offline panel.
     */
    private View offlineView;
    private View loadloseView;

    @UiThread
    public BoradInfosActivity_ViewBinding(BoradInfosActivity target) {
        // Uses the window's decor view as the search root, so every id must appear somewhere in
        // the activity's content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BoradInfosActivity_ViewBinding(final BoradInfosActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.mSv_Icon = Utils.findRequiredViewAsType(source, R.id.sv_boradinfos_icon, "field 'mSv_Icon'", ForumRoundCardImageView.class);
        target.mTv_Name = Utils.findRequiredViewAsType(source, R.id.tv_boradinfos_name, "field 'mTv_Name'", TextView.class);
        target.mTv_Post = Utils.findRequiredViewAsType(source, R.id.tv_boradinfos_post, "field 'mTv_Post'", TextView.class);
        target.mTv_PostNumb = Utils.findRequiredViewAsType(source, R.id.tv_boradinfos_postnumb, "field 'mTv_PostNumb'", TextView.class);
        target.mTv_Introduction = Utils.findRequiredViewAsType(source, R.id.tv_boradinfos_introduction, "field 'mTv_Introduction'", TextView.class);
        target.mRl_info = Utils.findRequiredViewAsType(source, R.id.rl_boradinfo, "field 'mRl_info'", RelativeLayout.class);
        target.mInfos = Utils.findRequiredViewAsType(source, R.id.ll_boradinfos_infos, "field 'mInfos'", LinearLayout.class);
        target.mSf_Refresh = Utils.findRequiredViewAsType(source, R.id.sf_borad_refresh, "field 'mSf_Refresh'", SwipeRefreshLayout.class);
        // Looked up as a plain View first because the same view both fills a field and receives a
        // click listener; the description names both for error messages.
        View view = Utils.findRequiredView(source, R.id.id_activity_offline, "field 'offline' and method 'onRetryforOnffile'");
        target.offline = Utils.castView(view, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
        offlineView = view;
        // DebouncingOnClickListener ignores repeat clicks that land before it re-enables, so a
        // fast double tap triggers one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryforOnffile();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_activity_loadlose, "field 'loadlose' and method 'onRetryforLoadLose'");
        target.loadlose = Utils.castView(view, R.id.id_activity_loadlose, "field 'loadlose'", LinearLayout.class);
        loadloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryforLoadLose();
            }
        });
        target.mNv_content = Utils.findRequiredViewAsType(source, R.id.nv_boradinfos, "field 'mNv_content'", NestedScrollView.class);
        target.mFl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFl_content'", FrameLayout.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_boradinfos_progressbar, "field 'mProgressbar'", CommonProgressBar.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.id_bab_activity_actionBar, "field 'actionBar'", BamenActionBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoradInfosActivity target = this.target;
        // Copying target to a local and clearing the field first makes any second call fail here
        // instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view references lets the view tree be released even if the
        // activity object lives on.
        target.mSv_Icon = null;
        target.mTv_Name = null;
        target.mTv_Post = null;
        target.mTv_PostNumb = null;
        target.mTv_Introduction = null;
        target.mRl_info = null;
        target.mInfos = null;
        target.mSf_Refresh = null;
        target.offline = null;
        target.loadlose = null;
        target.mNv_content = null;
        target.mFl_content = null;
        target.mProgressbar = null;
        target.actionBar = null;

        // The anonymous listeners hold the activity, so they are removed from the stored views to
        // stop the views from keeping it reachable.
        offlineView.setOnClickListener(null);
        offlineView = null;
        loadloseView.setOnClickListener(null);
        loadloseView = null;
    }
}
