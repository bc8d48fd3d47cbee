/*
 * Connects BBSSearchActivity's view fields to views found by id under a root view, and routes
 * three taps (back, clear input and clear history) to the activity's handlers. The constructor
 * fills each field with its view and fails if an id is missing or the view has the wrong type. It
 * also keeps its own reference to each clickable view so that unbind can detach the listener
 * later. unbind nulls the fields and listeners, and it must run only once after construction,
 * since a second call throws.
 */
package com.pellanix.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellanix.basecommonlib.widget.magicindicator.MagicIndicator;
import com.pellanix.forum.widget.NoScrollViewPager;
import com.pellanix.forum.widget.recyclerview.core.PageRecyclerView;
import com.pellanix.virtual.R;

public class BBSSearchActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only from construction until unbind, and unbind treats a null value here
     * as meaning the bindings are already cleared.
     */
    private BBSSearchActivity activity;
    /**
     * Kept only so unbind can remove their click listeners; the activity's own fields point to the
     * same views but are nulled separately.
     */
    private View backView;
    private View clearInputView;
    private View clearHistoryView;

    @UiThread
    public BBSSearchActivity_ViewBinding(BBSSearchActivity activity) {
        // Uses the window's decor view as the root for every lookup, so the activity's content
        // view must already be set or the lookups fail.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BBSSearchActivity_ViewBinding(BBSSearchActivity activity, View view) {
        this.activity = activity;
        // The description string goes into the error raised when the id is absent; the view is
        // looked up once and reused for both the field and the listener.
        View view2 = Utils.findRequiredView(view, R.id.ib_bbs_back, "field 'mInBbsBack' and method 'onClickBack'");
        activity.mInBbsBack = Utils.castView(view2, R.id.ib_bbs_back, "field 'mInBbsBack'", ImageButton.class);
        this.backView = view2;
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap calls onClickBack once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                activity.onClickBack();
            }
        });
        // Views with no click handling are found and type-checked in one step.
        activity.mEtBbsInputKey = Utils.findRequiredViewAsType(view, R.id.et_bbs_inputKey, "field 'mEtBbsInputKey'", EditText.class);
        View view3 = Utils.findRequiredView(view, R.id.layout_bbs_clear, "field 'mLayoutBbsClear' and method 'onClickClearInput'");
        activity.mLayoutBbsClear = Utils.castView(view3, R.id.layout_bbs_clear, "field 'mLayoutBbsClear'", FrameLayout.class);
        this.clearInputView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                activity.onClickClearInput();
            }
        });
        activity.mIbBbsSearch = Utils.findRequiredViewAsType(view, R.id.ib_bbs_search, "field 'mIbBbsSearch'", ImageButton.class);
        activity.mLayoutBbsClearHistory = Utils.findRequiredViewAsType(view, R.id.layout_bbs_clear_history, "field 'mLayoutBbsClearHistory'", LinearLayout.class);
        View view4 = Utils.findRequiredView(view, R.id.iv_bbs_clear, "field 'mIvBbsClear' and method 'onClickClearHistory'");
        activity.mIvBbsClear = Utils.castView(view4, R.id.iv_bbs_clear, "field 'mIvBbsClear'", ImageView.class);
        this.clearHistoryView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                activity.onClickClearHistory();
            }
        });
        activity.mRecyclerBbsHistory = Utils.findRequiredViewAsType(view, R.id.recycler_bbs_history, "field 'mRecyclerBbsHistory'", PageRecyclerView.class);
        activity.mLayoutSearchMagic = Utils.findRequiredViewAsType(view, R.id.layout_search_magic, "field 'mLayoutSearchMagic'", LinearLayout.class);
        activity.mViewMagic = Utils.findRequiredViewAsType(view, R.id.view_magic_bbs_search, "field 'mViewMagic'", MagicIndicator.class);
        activity.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager_bbs_search, "field 'mViewPager'", NoScrollViewPager.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field first means a later call finds null and reaches
        // the exception.
        BBSSearchActivity activity = this.activity;
        if (activity != null) {
            this.activity = null;
            activity.mInBbsBack = null;
            activity.mEtBbsInputKey = null;
            activity.mLayoutBbsClear = null;
            activity.mIbBbsSearch = null;
            activity.mLayoutBbsClearHistory = null;
            activity.mIvBbsClear = null;
            activity.mRecyclerBbsHistory = null;
            activity.mLayoutSearchMagic = null;
            activity.mViewMagic = null;
            activity.mViewPager = null;
            // Each anonymous listener captures the activity, so removing it drops the view's
            // reference back to the activity.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.clearInputView.setOnClickListener(null);
            this.clearInputView = null;
            this.clearHistoryView.setOnClickListener(null);
            this.clearHistoryView = null;
            return;
        }
        // Reached on a second unbind, because the first call set activity to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
