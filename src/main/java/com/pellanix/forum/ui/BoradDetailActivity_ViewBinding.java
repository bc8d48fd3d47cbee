/*
 * Binds BoradDetailActivity's fields to views under a root view and wires five clickable views to
 * activity methods. Three are state panels (offline, loadlose and emptyView) whose taps retry
 * loading, and the other two are the back button and the audit layout. Each clickable view is
 * looked up once, stored both in the activity field and in this binder's own field, and then given
 * a debouncing listener that calls the activity. The remaining views, from the refresh layout to
 * the app bar, are only found and type-checked. unbind reverses this once: it nulls every activity
 * field, detaches the five listeners, and throws if called again.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.ForumRoundCardImageView;
import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.virtual.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BoradDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses a null value here as the
     * cleared-state marker.
     */
    private BoradDetailActivity activity;
    /**
     * Binder-side references to the clickable views, kept so their listeners can be removed;
     * emptyViewRef holds the same view as activity.emptyView.
     */
    private View offlineView;
    private View loadloseView;
    private View emptyViewRef;
    private View backView;
    private View auditView;

    @UiThread
    public BoradDetailActivity_ViewBinding(BoradDetailActivity activity) {
        // The decor view is the root for every lookup, so this form works only once the activity's
        // layout is in its window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BoradDetailActivity_ViewBinding(BoradDetailActivity activity, View view) {
        this.activity = activity;
        // The view is checked against SmartRefreshLayout, and a layout using another class under
        // this id makes construction throw.
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        // The description names both the field and the method, so the missing-view error tells
        // which binding failed.
        View view2 = Utils.findRequiredView(view, R.id.id_activity_offline, "field 'offline' and method 'onRetryforOnffile'");
        activity.offline = Utils.castView(view2, R.id.id_activity_offline, "field 'offline'", LinearLayout.class);
        this.offlineView = view2;
        // Calls onRetryforOnffile on the activity captured at construction; clicks that arrive
        // before the listener re-enables itself are dropped.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                activity.onRetryforOnffile();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.id_activity_loadlose, "field 'loadlose' and method 'onRetryforLoadLose'");
        activity.loadlose = Utils.castView(view3, R.id.id_activity_loadlose, "field 'loadlose'", LinearLayout.class);
        this.loadloseView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                activity.onRetryforLoadLose();
            }
        });
        // Uses the same pattern as the two panels above: a tap on the empty-state panel retries
        // through onRetryforEmpty.
        View view4 = Utils.findRequiredView(view, R.id.id_activity_emptyView, "field 'emptyView' and method 'onRetryforEmpty'");
        activity.emptyView = Utils.castView(view4, R.id.id_activity_emptyView, "field 'emptyView'", LinearLayout.class);
        this.emptyViewRef = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                activity.onRetryforEmpty();
            }
        });
        // The permission panel gets no click listener, so it has no binder-side field and unbind
        // only nulls the activity field.
        activity.permission = Utils.findRequiredViewAsType(view, R.id.view_default_page_permission, "field 'permission'", LinearLayout.class);
        View view5 = Utils.findRequiredView(view, R.id.ib_view_back, "field 'mIbViewBack' and method 'clikeViewBack'");
        activity.mIbViewBack = Utils.castView(view5, R.id.ib_view_back, "field 'mIbViewBack'", ImageButton.class);
        this.backView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                activity.clikeViewBack();
            }
        });
        activity.mTvTile = Utils.findRequiredViewAsType(view, R.id.id_tv_view_title, "field 'mTvTile'", TextView.class);
        // The id layout_manage_msg is bound to the field mFLayoutAudit, and a tap on it calls
        // jumpToAuditList.
        View view6 = Utils.findRequiredView(view, R.id.layout_manage_msg, "field 'mFLayoutAudit' and method 'jumpToAuditList'");
        activity.mFLayoutAudit = Utils.castView(view6, R.id.layout_manage_msg, "field 'mFLayoutAudit'", FrameLayout.class);
        this.auditView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                activity.jumpToAuditList();
            }
        });
        activity.mTvAuditReadCount = Utils.findRequiredViewAsType(view, R.id.tv_audit_read_count, "field 'mTvAuditReadCount'", TextView.class);
        activity.mFLayoutAddPost = Utils.findRequiredViewAsType(view, R.id.layout_add_post, "field 'mFLayoutAddPost'", FrameLayout.class);
        activity.mIvPostDrafts = Utils.findRequiredViewAsType(view, R.id.iv_post_drafts, "field 'mIvPostDrafts'", ImageView.class);
        activity.mIvBBSSearch = Utils.findRequiredViewAsType(view, R.id.iv_bbs_search, "field 'mIvBBSSearch'", ImageView.class);
        activity.borad_title = Utils.findRequiredViewAsType(view, R.id.tv_forum_name, "field 'borad_title'", TextView.class);
        activity.borad_topic_num = Utils.findRequiredViewAsType(view, R.id.tv_post_num, "field 'borad_topic_num'", TextView.class);
        activity.borad_pic = Utils.findRequiredViewAsType(view, R.id.tv_forum_icon, "field 'borad_pic'", ForumRoundCardImageView.class);
        activity.moderator_list = Utils.findRequiredViewAsType(view, R.id.moderator_list, "field 'moderator_list'", LinearLayout.class);
        activity.mRl_boradInfo = Utils.findRequiredViewAsType(view, R.id.rl_boradinfo, "field 'mRl_boradInfo'", RelativeLayout.class);
        activity.noticeLayout = Utils.findRequiredViewAsType(view, R.id.noticeLayout, "field 'noticeLayout'", LinearLayout.class);
        // The container id fl_container must resolve to a ViewPager, or construction fails at this
        // line.
        activity.mViewPage = Utils.findRequiredViewAsType(view, R.id.fl_container, "field 'mViewPage'", ViewPager.class);
        activity.mBoradMagic = Utils.findRequiredViewAsType(view, R.id.borad_magic, "field 'mBoradMagic'", MagicIndicator.class);
        activity.appbarlayout = Utils.findRequiredViewAsType(view, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reading into a local and nulling the field first means any later call finds null and
        // throws.
        BoradDetailActivity activity = this.activity;
        if (activity != null) {
            this.activity = null;
            // Nulls the twenty-one activity fields in the order they were bound.
            activity.swipeRefreshLayout = null;
            activity.offline = null;
            activity.loadlose = null;
            activity.emptyView = null;
            activity.permission = null;
            activity.mIbViewBack = null;
            activity.mTvTile = null;
            activity.mFLayoutAudit = null;
            activity.mTvAuditReadCount = null;
            activity.mFLayoutAddPost = null;
            activity.mIvPostDrafts = null;
            activity.mIvBBSSearch = null;
            activity.borad_title = null;
            activity.borad_topic_num = null;
            activity.borad_pic = null;
            activity.moderator_list = null;
            activity.mRl_boradInfo = null;
            activity.noticeLayout = null;
            activity.mViewPage = null;
            activity.mBoradMagic = null;
            activity.appbarlayout = null;
            // Each of these listeners captures the activity, so setting it to null drops that
            // reference before the binder field itself is cleared.
            this.offlineView.setOnClickListener(null);
            this.offlineView = null;
            this.loadloseView.setOnClickListener(null);
            this.loadloseView = null;
            this.emptyViewRef.setOnClickListener(null);
            this.emptyViewRef = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.auditView.setOnClickListener(null);
            this.auditView = null;
            return;
        }
        // Reached when unbind runs a second time, because activity was already set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
