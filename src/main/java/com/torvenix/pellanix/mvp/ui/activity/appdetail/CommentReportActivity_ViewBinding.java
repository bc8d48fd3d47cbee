/*
 * Attaches CommentReportActivity's view fields to views found under a root view, and releases them
 * through the Unbinder contract. The one-argument constructor uses the window's decor view as the
 * root. The two-argument one looks up each id and casts it to the field's type, failing when a
 * required view is missing or of another type. unbind clears the stored target before nulling the
 * fields, so calling it twice throws.
 */
package com.torvenix.pellanix.mvp.ui.activity.appdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.pellanix.virtual.R;

public class CommentReportActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It becomes null once unbind has run, and that null is what
     * the second-call check detects.
     */
    private CommentReportActivity target;

    @UiThread
    public CommentReportActivity_ViewBinding(CommentReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentReportActivity_ViewBinding(CommentReportActivity target, View source) {
        this.target = target;

        target.mIdActionBarBack = Utils.findRequiredViewAsType(source, R.id.id_actionBar_back, "field 'mIdActionBarBack'", ImageButton.class);
        target.mRelease = Utils.findRequiredViewAsType(source, R.id.release, "field 'mRelease'", TextView.class);
        target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
        // This id is resolved from a different module's R class and must exist in the inflated
        // layout, or the lookup fails.
        target.mTvUserName = Utils.findRequiredViewAsType(source, com.torvenix.gamevideo.R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", ExpandableTextView.class);
        target.mRecyclerImg = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'mRecyclerImg'", RecyclerView.class);
        target.mRecyclerReason = Utils.findRequiredViewAsType(source, R.id.recycler_reason, "field 'mRecyclerReason'", RecyclerView.class);
        target.mReportEt = Utils.findRequiredViewAsType(source, R.id.report_et, "field 'mReportEt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so any later unbind call hits the
        // exception above.
        this.target = null;

        // Nulling the fields stops the activity from holding on to the views after unbinding.
        target.mIdActionBarBack = null;
        target.mRelease = null;
        target.mIvUserIcon = null;
        target.mTvUserName = null;
        target.mTvCommentContent = null;
        target.mRecyclerImg = null;
        target.mRecyclerReason = null;
        target.mReportEt = null;
    }
}
